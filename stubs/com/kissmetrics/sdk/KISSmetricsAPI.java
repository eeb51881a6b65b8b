package com.kissmetrics.sdk;

// Stand-in for the KISSmetrics Android client (KISSmetricsAPI): an
// analytics service that can't be had. It accepts identities, properties and events and sends
// nothing.

import android.content.Context;

import java.util.Map;

public class KISSmetricsAPI {

	private static KISSmetricsAPI sharedAPI;

	public static synchronized KISSmetricsAPI sharedAPI(String apiKey, Context context) {
		if (sharedAPI == null) {
			sharedAPI = new KISSmetricsAPI();
		}
		return sharedAPI;
	}

	public void identify(String identity) {
	}

	public void set(Map<String, String> properties) {
	}

	public void record(String name, Map<String, String> properties) {
	}
}
