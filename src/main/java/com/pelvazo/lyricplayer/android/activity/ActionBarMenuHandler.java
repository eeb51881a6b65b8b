/*
 * Decides which action bar items the main tabbed activity shows and carries out the action for a
 * selected item. enable() arms a one-shot flag that the next inflateMenu call uses up, so the
 * menus are inflated once per enable. handleMenuItem dispatches on the item id: home closes the
 * side nav or navigates up, post opens a PostFragment for the current song, and the remaining ids
 * open settings, the player or debug tools. The boolean it returns tells the caller whether the id
 * was consumed.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.app.ActivityManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.actionbar.SongProvider;
import com.pelvazo.lyricplayer.android.common.activity.DebugToolsActivity;
import com.pelvazo.lyricplayer.android.community.external.PostFragment;
import com.pelvazo.lyricplayer.android.fragments.Gate;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.MenuIds;

public final class ActionBarMenuHandler {

	/**
	 * Package-private so PostSongCallback can reach the view pager through this handler.
	 */
	MainTabbedActivity activity;

	private boolean menuEnabled;
	
	public ActionBarMenuHandler(MainTabbedActivity activity) {
		this.activity = activity;
	}
	
	public final void enable() {
		menuEnabled = true;
	}
	
	public final void disable() {
		menuEnabled = false;
	}
	
	public final void inflateMenu(com.actionbarsherlock.view.Menu menu, com.actionbarsherlock.view.MenuInflater menuInflater) {
		if( menuEnabled ) {
            menuInflater.inflate(MenuIds.common_menu, menu);
            // a debug edition adds the debug tools item (handled below)
            if (((LyricPlayerLib) activity.getApplication()).isDebug()) {
                menuInflater.inflate(MenuIds.debug_menu, menu);
            }
            // Clearing the flag here makes inflation one-shot: a later inflateMenu without a fresh
            // enable() adds nothing, so items are never added twice.
            menuEnabled = false;
        }
	}
	
	public final boolean handleMenuItem(com.actionbarsherlock.view.MenuItem item) {
		final int id = item.getItemId();
		boolean handled = true;
		if (id == android.R.id.home) {
          com.pelvazo.common.AndroidUtils.hideKeyboard(activity);

          SideNavController sideNavController = activity.getSideMenuHelper();
			
          // An open side nav takes priority on home: it is closed and no up navigation happens on
          // that press.
          if(sideNavController.isSideNavOpen()) {
        	  sideNavController.hideSideNav();
          } else {
          	android.support.v4.app.Fragment current = activity.getViewPagerManager().getCurrentFragment();
          	// Up navigation is held back only when the current fragment is a Gate that reports
          	// itself enabled; any other fragment, or a disabled Gate, navigates up.
          	if (!(current instanceof Gate) || !((Gate) current).isEnabled()) {
          		activity.getViewPagerManager().navigateUp();
          	}
          }
          
		
		} else if (id == IdRes.menu_post) {
            activity.getPostTipController().onPostClicked();
            final Fragment currentFragment = activity.getViewPagerManager().getCurrentFragment();
            // When the visible fragment can supply a song, the post screen opens at once;
            // otherwise PostSongCallback waits for the playback service and builds the song from
            // its status.
            if (currentFragment instanceof SongProvider) {
                final Song song = ((SongProvider) currentFragment).getSong();
                final String lyricText = ((SongProvider) currentFragment).getSongTitle();
                PostFragment postFragment = new PostFragment();
                // An empty or null title is passed on as null, so PostFragment never receives an
                // empty string.
                if (!TextUtils.isEmpty(lyricText)) {
                    postFragment.setSongArgs(song, lyricText);
                } else {
                    postFragment.setSongArgs(song, null);
                }
                activity.getViewPagerManager().showFragment(postFragment);
            } else {
            	activity.getPlaybackHelper().addConnectionListener(new PostSongCallback(this));
            }
            activity.getAnalytics().trackEvent("Lyric Art", "Action Bar Button", "Post", 0L);
        } else if (id == IdRes.menu_settings) {
            activity.showCustomizePreferences();
        } else if (id == IdRes.menu_now_playing) {
            activity.createPlayerController().show();
        } else if (id == IdRes.debug_tools) {
            // not on automated tests
            if (!ActivityManager.isUserAMonkey()) {
            	activity.getViewPagerManager().showFragment(new DebugToolsActivity());
            }
        } else if (id == IdRes.menu_search) {
        } else {
        	handled = false;
        }
		// False only for ids not matched above, letting the caller pass them on.
		return handled;
	}
}
