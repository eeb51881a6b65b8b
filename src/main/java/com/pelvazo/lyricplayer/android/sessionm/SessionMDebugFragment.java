/*
 * Builds its page as a single TextView created in code and fills it from two rewards flags in the
 * preferences, with a fixed title and no analytics screen.
 */
package com.pelvazo.lyricplayer.android.sessionm;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

/**
 * Debug page of the rewards service: shows the user's rewards state as the preferences hold it.
 */
public class SessionMDebugFragment extends AbsFragment {

	@Override
	protected View createRotatedView(LayoutInflater inflater, ViewGroup container) {
		TextView view = new TextView(inflater.getContext());
		PreferenceTools preferences = getPreferenceTools();
		// The flags are read once, when the view is built, so later preference changes show only
		// after the view is created again.
		view.setText("participation: " + preferences.isRewardsParticipation() + "\nineligible: "
				+ preferences.isRewardsIneligible());
		return view;
	}

	@Override
	public String getTitle(boolean shortForm) {
		return "SessionM";
	}

	@Override
	public PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		// Returns null, so this page names no analytics screen.
		return null;
	}
}
