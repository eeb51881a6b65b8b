/*
 * Subclass tied to MainTabbedActivity that hands menu building, preparation and item clicks to
 * whichever fragment the view pager currently shows. Each of these steps runs only when that
 * fragment implements MenuPopulator, MenuPreparer or MenuItemListener.
 */
package com.pelvazo.lyricplayer.android.actionbar;

import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.activity.ActionBarMenuHandler;
import com.pelvazo.lyricplayer.android.fragments.Marker;

// code here to enable Support Package Fragments
public final class FragmentActionBarHelper extends ActionBarHelper {
	
	/**
	 * Same object as the base class's activity, typed so MainTabbedActivity methods can be called.
	 */
	private MainTabbedActivity activity;

	public FragmentActionBarHelper(MainTabbedActivity activity) {
		super(activity);
		
		this.activity = activity;
	}
	
	public final void onFragmentChanged(boolean showHomeAsUp, boolean startConfig) {
        // Only on a start configuration without home-as-up; a Marker fragment then hides the bar,
        // and any other fragment shows it.
        if (!showHomeAsUp && startConfig) {
            this.setSearchEnabled(!(this.activity.getViewPagerManager().getCurrentFragment() instanceof Marker));
        }
        
        // The options menu is invalidated on every fragment change, whatever the branch above did.
        start();
	}

	public final boolean onCreateMenu( Menu menu ) {
		MainTabbedActivity activity = this.activity;
		
		ActionBarMenuHandler menuHandler = activity.getMenuHandler();
		// The menu handler is enabled only while the fragment populates the menu.
		menuHandler.enable();
		
		Fragment fragment = activity.getViewPagerManager().getCurrentFragment();
		// Fragments without MenuPopulator add no items, but the menu is still bound below.
		if (fragment instanceof MenuPopulator) {
			((MenuPopulator)fragment).populateMenu(menu, this.getMenuInflater()); 
		}
		
		menuHandler.disable();
    	
    	// Bound after the fragment has populated the menu, so its search item can be found and
    	// wired.
    	bindMenu(menu);
    	
    	activity.getPostTipController();
    	
    	return true;
	}
	
	public final boolean onPrepareMenu(Menu menu) {
		// Never changes, so this method always returns true whatever the fragment does.
		boolean enableSearch = true;
		
		Fragment fragment = this.activity.getViewPagerManager().getCurrentFragment();
		if (fragment instanceof MenuPreparer) {
			((MenuPreparer)fragment).prepareMenu(menu);
		}
		
		return enableSearch;
	}
	
	public final boolean onItemSelected(MenuItem item) {
		Fragment fragment = this.activity.getViewPagerManager().getCurrentFragment();
		if (fragment instanceof MenuItemListener) {
			return ((MenuItemListener)fragment).onOptionsItemSelected(item);
		}
		
		// False lets the selection fall through to other handlers when the fragment has none.
		return false;
	}

}
