/*
 * Shows an inflated empty layout as its view, takes its title from a string resource and reports
 * the STREAMING analytics screen.
 */
package com.pelvazo.lyricplayer.android.streaming;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * The library's streaming page, shown in debug builds of premium users only; it has no content yet.
 */
public class StreamingFragment extends AbsFragment {

	@Override
	protected View createRotatedView(LayoutInflater inflater, ViewGroup container) {
		// With false, container only supplies layout parameters, and attaching the returned view
		// is left to the caller.
		return inflater.inflate(Layouts.empty, container, false);
	}

	@Override
	public final String getTitle(boolean shortTitle) {
		return getString(StringResources.streaming);
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.STREAMING;
	}
}
