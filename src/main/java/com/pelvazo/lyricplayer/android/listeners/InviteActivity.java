/*
 * Add-friends screen that sets its title, layout and analytics screen, shows the friend finder
 * each time the activity is created, and hides the refresh menu item.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

public class InviteActivity extends AbsInviteLoginStaff {

	@Override
	public final String getTitle(boolean inNavPanel) {
		return getString(R.string.add_friends);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.invite_activity, parent, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs on every activity creation, including after recreation from saved state.
		showFriendFinder();
	}
	
	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.FRIEND_FINDER;
	}
	
	@Override
    public final void prepareMenu(com.actionbarsherlock.view.Menu menu) {
        super.prepareMenu(menu);
        com.actionbarsherlock.view.MenuItem reload = menu.findItem(R.id.menu_refresh);
        // The item may be absent from the menu, hence the null check.
        if (reload != null)
            reload.setVisible(false);
    }

}
