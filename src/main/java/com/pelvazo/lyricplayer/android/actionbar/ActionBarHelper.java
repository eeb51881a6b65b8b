/*
 * Wraps an activity in an ActionBarSherlock delegate, gives its action bar a radial-gradient
 * background, and forwards the activity's lifecycle, menu and key callbacks to that delegate.
 * bindMenu keeps the options menu and wires the search item's SearchView to listeners that
 * collapse the item after a query or suggestion. The menu and menuItemStates fields are shared
 * with those listeners: MenuCallback hides the other items while search is expanded and records
 * them in menuItemStates, and collapse or focus loss makes them visible again. Until bindMenu
 * runs, showProgress and collapseSearch do nothing.
 */
package com.pelvazo.lyricplayer.android.actionbar;

import android.app.Activity;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;

import com.actionbarsherlock.ActionBarSherlock;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;
import com.pelvazo.lyricplayer.resources.Colors;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Handle Common UI Feature (SherlockActionBar and SearchView)
 */
public class ActionBarHelper {
	
	/**
	 * Fetched once in the constructor; show, hide and styling all act on this same instance.
	 */
	private ActionBar actionBar;
	private ActionBarSherlock delegate;
	
	/**
	 * Null until bindMenu; package-visible so the search listeners can hide and restore its items.
	 */
	com.actionbarsherlock.view.Menu menu;
	/**
	 * One flag per menu index, true for an item hidden while search was expanded; null when
	 * nothing is saved.
	 */
	boolean[] menuItemStates;
	/**
	 * Inflated on first use and then reused for every later progress display.
	 */
	private View progressView;

	private Activity activity;
	/**
	 * Re-entrancy guard for prepareOptionsMenu, true only during the delegate call.
	 */
	private boolean preparingMenu;
	private boolean creatingMenu;
	
	/**
	 * Starts true, so canSearch depends only on the bar being shown until setSearchEnabled(false).
	 */
	private boolean searchEnabled = true;
	
	/**
	 * The delegate is created and ensureActionBar() is called before its action bar is fetched and styled.
	 */
	public ActionBarHelper( Activity activity) {
		this.activity = activity;
		
		ActionBarSherlock delegate = ActionBarSherlock.wrap(activity, ActionBarSherlock.FLAG_DELEGATE);
		delegate.ensureActionBar();
		this.delegate = delegate;
		
		actionBar = delegate.getActionBar(); 
		
        actionBar.setDisplayUseLogoEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);

        Resources res = this.activity.getResources();
		int primary = res.getColor(Colors.actionbar_pri);
		int secondary = res.getColor(Colors.actionbar_sec);
		
		//ActionBar Gradient
		ShapeDrawable actionBarBackground = new ShapeDrawable();
		actionBarBackground.setShape(new RectShape());
		Paint paint = actionBarBackground.getPaint();
		paint.setColor(primary);
		// Gradient runs from the secondary colour at its centre out to the primary colour.
		actionBarBackground.setShaderFactory(new GradientShaderFactory(this, secondary, primary));
		actionBar.setBackgroundDrawable(actionBarBackground);
	}
	
	public final void bindMenu( com.actionbarsherlock.view.Menu menu) {
		this.menu = menu;
		
		// Menus without a search item get no listeners, but are still kept for showProgress.
		MenuItem searchItem = menu.findItem(IdRes.menu_search);
        if (searchItem != null) {
        	SearchView searchView = (SearchView) searchItem.getActionView();
        	searchView.setQueryHint(this.activity.getText(StringResources.media_search_dialog_hint));
	
        	SearchManager searchManager = (SearchManager) this.activity.getSystemService(Context.SEARCH_SERVICE);
        	SearchableInfo searchInfo = searchManager.getSearchableInfo(this.activity.getComponentName());
        	searchView.setSearchableInfo(searchInfo);
        	
    		// Each listener holds the search item itself so it can collapse that item.
    		searchView.setOnSuggestionListener( new SuggestionListener(this, searchItem) );
        	
    		searchView.setOnQueryTextListener(new QueryTextListener(this, searchItem));
        	
            searchView.setSubmitButtonEnabled(true);
    		
            searchView.setOnQueryTextFocusChangeListener( new SearchFocusListener(this, searchItem) );
        	
        	// Expanding search hides the other visible items, and collapsing restores exactly
        	// those.
        	searchItem.setOnActionExpandListener(new MenuCallback(this) );
        }
	}
	
	public final void showProgress(boolean enabled) {
		if (this.menu != null) {
			MenuItem item = this.menu.findItem(IdRes.menu_refresh);
			if (item != null) {
				if (enabled) {
					// Inflated with the action bar's themed context and no parent, so it matches
					// the bar's style and the item can host it.
					if (this.progressView == null) {
						Context ctx = actionBar.getThemedContext();
						LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						this.progressView = inflater.inflate(Layouts.actionbar_indeterminate_progress, null);
					}
					
					item.setActionView( this.progressView );
				} else {
					// Removing the action view brings back the refresh item's normal appearance.
					item.setActionView((View) null);
				}
			}
		}
	}
	
	/**
	 * While loading, the refresh item shows progress instead.
	 */
	public final void setLoading(boolean loading) {
		showProgress(loading);
	}

	public final void setRefreshing(boolean refreshing) {
		showProgress(refreshing);
	}

	public final void initActionBar() {
		actionBar.setHomeButtonEnabled(true);
	    actionBar.setDisplayHomeAsUpEnabled(true);
	}
	
	public final void start() {
		delegate.dispatchInvalidateOptionsMenu();
	}
	
	public final void setSearchEnabled(boolean enabled) {
		// The flag and the bar's visibility change together, so a hidden bar also makes canSearch
		// false.
		searchEnabled = enabled;
		if (enabled) {
			actionBar.show();
		} else {
			actionBar.hide();
		}
	}
	
	public final boolean canSearch() {
		// Search needs both actionBar.isShowing() and the flag from setSearchEnabled.
		return actionBar.isShowing() && searchEnabled;
	}
	
	public final void collapseSearch() {
		if (menu != null) {
			// The search item is removed from the bound menu, not just collapsed.
			menu.removeItem(IdRes.menu_search);
		}
	}
	
	public final void onPause() {
		delegate.dispatchPostCreate(null);
	}
	
	public final void resume() {
		delegate.dispatchStop();
	}
	
	public final void destroy() {
		delegate.dispatchPause();
	}
	
    public final void invalidate() {
    	delegate.dispatchDestroy();
    }
    
	public final void restoreState(Bundle savedInstanceState) {
		delegate.dispatchSaveInstanceState(savedInstanceState);
	}
	
	public final void saveState(Bundle outState) {
		delegate.dispatchRestoreInstanceState(outState);
	}
	
	public final void stopActionMode() {
        delegate.dispatchPostResume();
	}
	
	public final void applyConfiguration(Configuration newConfig) {
		delegate.dispatchConfigurationChanged(newConfig);
	}
	
	public final void setTitle(CharSequence title) {
		// The title goes to the delegate together with a colour argument of 0.
		delegate.dispatchTitleChanged(title, 0);
	}
	
	public final void setNavigationMode(int mode) {
		delegate.dispatchPanelClosed(mode, null);
	}
	
	public final MenuInflater getMenuInflater() {
		return delegate.getMenuInflater();
	}
	
	public final boolean isMenuOpen() {
		return delegate.dispatchOpenOptionsMenu();
	}
	
	public final boolean isActionModeStarted() {
		return delegate.dispatchCloseOptionsMenu();
	}
	
	public final boolean handleKeyEvent(KeyEvent event) {
		return delegate.dispatchKeyEvent(event);
	}
	
	public final boolean dispatchItemSelected(android.view.MenuItem item) {
		return delegate.dispatchOptionsItemSelected(item);
	}

	public final boolean handleItemSelected(int featureId) {
		return delegate.dispatchMenuOpened(featureId, null);
	}
	
	public final boolean createOptionsMenu(Menu menu) {
		// A nested call made while the delegate is still creating the menu returns false at once
		// instead of dispatching again.
		if (creatingMenu) return false;
		
		boolean retValue;

		// The flag is raised only around the dispatch, so later separate calls go through
		// normally.
		creatingMenu = true;
		retValue = delegate.dispatchCreateOptionsMenu(menu);
		creatingMenu = false;
		return retValue;
	}
	
	public final boolean prepareOptionsMenu(Menu menu) {
		if (preparingMenu) return false;
		
		boolean retValue;

		preparingMenu = true;
		retValue = delegate.dispatchPrepareOptionsMenu(menu);
		preparingMenu = false;
		return retValue;
	}

}
