package com.google.analytics.tracking.android;

// Stand-in for Google Analytics for Android v2 (Tracker): accepts the hits and sends nothing.

public class Tracker {

	Tracker() {
	}

	public void sendView(String appScreen) {
	}

	public void sendEvent(String category, String action, String label, Long value) {
	}

	public void sendException(String description, boolean fatal) {
	}

	public void sendSocial(String network, String action, String target) {
	}

	public void sendTiming(String category, long intervalInMilliseconds, String name, String label) {
	}

	public void setCustomDimension(int index, String value) {
	}

	public void setCustomMetric(int index, Long value) {
	}

	public void close() {
	}
}
