package com.pelvazo.lyricplayer.android.crash;

import com.pelvazo.lyricplayer.android.LyricPlayerLib;

import net.hockeyapp.android.CrashManager;
import net.hockeyapp.android.CrashManagerListener;
import net.hockeyapp.android.ExceptionHandler;

/**
 * Crash reports through HockeyApp: uncaught crashes once registered, caught ones as they are
 * reported. Each report carries the build string of the application.
 */
public final class HockeyCrashListener extends CrashListener {

	private static final String APP_ID = "HOCKEYAPP_APP_ID_PLACEHOLDER";

	private final CrashManagerListener managerListener = new CrashManagerListener() {
		@Override
		public String getDescription() {
			return description;
		}

		@Override
		public boolean shouldAutoUploadCrashes() {
			return true;
		}
	};

	private String description;

	@Override
	public void startReporting(LyricPlayerLib application) {
		description = application.getHost();
		CrashManager.register(application, APP_ID, managerListener);
	}

	@Override
	public void report(Throwable error) {
		ExceptionHandler.saveException(error, managerListener);
	}
}
