package com.google.analytics.tracking.android;

// Stand-in for Google Analytics for Android v2 (GoogleAnalytics): an analytics service that can't
// be had. It hands out trackers that accept the calls and send nothing.

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker();
	}
}
