package com.pelvazo.host;

import android.os.SystemClock;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * The device's clock: Robolectric's clock (SystemClock, looper posts, alarms) is the app's only
 * clock, as the app's own classes (robolectric.properties: instrumentedPackages) read their
 * System.currentTimeMillis() from it. It starts near 1970; before each application is created
 * (the start command's and each test's) it is set to the real time, so the app's dates, cache ages
 * and the API stand-in's timestamps agree. Robolectric finds it through
 * META-INF/services/org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin.
 */
public final class HostClock implements TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}
}
