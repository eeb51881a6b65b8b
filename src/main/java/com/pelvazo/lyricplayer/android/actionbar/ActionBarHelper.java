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

import com.actionbarsherlock.a.f;
import com.actionbarsherlock.a.g;
import com.actionbarsherlock.a.j;
import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.a_2;
import com.actionbarsherlock.widget.SearchView;
import com.pelvazo.lyricplayer.resources.Colors;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Handle Common UI Feature (SherlockActionBar and SearchView)
 */
public class ActionBarHelper {
	
	private ActionBar actionBar;
	private a_2 delegate;
	
	f menu;
	boolean[] menuItemStates;
	private View progressView;

	private Activity activity;
	private boolean preparingMenu;
	private boolean creatingMenu;
	
	private boolean searchEnabled = true;
	
	/**
	 * The delegate is created and n() is called before its action bar is fetched and styled.
	 */
	public ActionBarHelper( Activity activity) {
		this.activity = activity;
		
		a_2 delegate = new a_2(activity);
		delegate.n();
		this.delegate = delegate;
		
		actionBar = delegate.a(); 
		
        actionBar.c();
        actionBar.a();

        Resources res = this.activity.getResources();
		int primary = res.getColor(Colors.actionbar_pri);
		int secondary = res.getColor(Colors.actionbar_sec);
		
		//ActionBar Gradient
		ShapeDrawable actionBarBackground = new ShapeDrawable();
		actionBarBackground.setShape(new RectShape());
		// Primary is set on the paint; once sized, the factory's gradient runs from secondary at
		// its centre to primary at the edge.
		Paint paint = actionBarBackground.getPaint();
		paint.setColor(primary);
		actionBarBackground.setShaderFactory(new GradientShaderFactory(this, secondary, primary));
		actionBar.a(actionBarBackground);
	}
	
	/**
	 * Wires the search view only when the menu has a search item, and each listener keeps that
	 * item. The menu is kept for showProgress, collapseSearch and the menu-state listeners.
	 */
	public final void bindMenu( f menu) {
		this.menu = menu;
		
		j searchItem = menu.b(IdRes.menu_search);
        if (searchItem != null) {
        	SearchView searchView = (SearchView) searchItem.g();
        	searchView.setQueryHint(this.activity.getText(StringResources.media_search_dialog_hint));
	
        	SearchManager searchManager = (SearchManager) this.activity.getSystemService(Context.SEARCH_SERVICE);
        	SearchableInfo searchInfo = searchManager.getSearchableInfo(this.activity.getComponentName());
        	searchView.setSearchableInfo(searchInfo);
        	
    		searchView.setOnSuggestionListener( new SuggestionListener(this, searchItem) );
        	
    		searchView.setOnQueryTextListener(new QueryTextListener(this, searchItem));
        	
            searchView.setSubmitButtonEnabled(true);
    		
            searchView.setOnQueryTextFocusChangeListener( new SearchFocusListener(this, searchItem) );
        	
        	searchItem.a(new MenuCallback(this) );
        }
	}
	
	public final void showProgress(boolean enabled) {
		// With no bound menu or no refresh item, the call does nothing.
		if (this.menu != null) {
			j item = this.menu.b(IdRes.menu_refresh);
			if (item != null) {
				if (enabled) {
					// The progress view is inflated once and reused on every later call.
					if (this.progressView == null) {
						Context ctx = actionBar.g();
						LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
						this.progressView = inflater.inflate(Layouts.actionbar_indeterminate_progress, null);
					}
					
					item.a( this.progressView );
				} else {
					item.a((View) null);
				}
			}
		}
	}
	
	public final void initActionBar() {
		actionBar.b();
	    actionBar.a(true);
	}
	
	public final void start() {
		delegate.e();
	}
	
	public final void setSearchEnabled(boolean enabled) {
		// The flag is kept for canSearch as well as applied to the bar.
		searchEnabled = enabled;
		if (enabled) {
			actionBar.d();
		} else {
			actionBar.e();
		}
	}
	
	public final boolean canSearch() {
		// Search needs both actionBar.f() and the flag from setSearchEnabled.
		return actionBar.f() && searchEnabled;
	}
	
	public final void collapseSearch() {
		if (menu != null) {
			menu.d(IdRes.menu_search);
		}
	}
	
	public final void onPause() {
		delegate.h();
	}
	
	public final void resume() {
		delegate.d();
	}
	
	public final void destroy() {
		delegate.c();
	}
	
    public final void invalidate() {
    	delegate.i();
    }
    
	public final void restoreState(Bundle savedInstanceState) {
		delegate.a(savedInstanceState);
	}
	
	public final void saveState(Bundle outState) {
		delegate.b(outState);
	}
	
	public final void stopActionMode() {
        delegate.b();
	}
	
	public final void applyConfiguration(Configuration newConfig) {
		delegate.a(newConfig);
	}
	
	public final void setTitle(CharSequence title) {
		delegate.a(title);
	}
	
	public final void setNavigationMode(int mode) {
		delegate.b(mode);
	}
	
	public final g getMenuInflater() {
		return delegate.j();
	}
	
	public final boolean isMenuOpen() {
		return delegate.f();
	}
	
	public final boolean isActionModeStarted() {
		return delegate.g();
	}
	
	public final boolean handleKeyEvent(KeyEvent event) {
		return delegate.a(event);
	}
	
	public final boolean handleItemSelected(int featureId) {
		return delegate.a(featureId);
	}
	
	public final boolean createOptionsMenu(Menu menu) {
		// Re-entry guard: a nested call during creation returns false without reaching the
		// delegate.
		if (creatingMenu) return false;
		
		boolean retValue;

		creatingMenu = true;
		retValue = delegate.a(menu);
		creatingMenu = false;
		return retValue;
	}
	
	public final boolean prepareOptionsMenu(Menu menu) {
		// Same re-entry guard as createOptionsMenu, for preparation.
		if (preparingMenu) return false;
		
		boolean retValue;

		preparingMenu = true;
		retValue = delegate.b(menu);
		preparingMenu = false;
		return retValue;
	}

}
