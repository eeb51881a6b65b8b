package com.pelvazo.lyricplayer.android.crash;

/**
 * Reports caught exceptions to the backend the application installed; without one (debug builds
 * install none) they are dropped.
 */
public final class CrashReporter {

	private static CrashListener listener;

	private CrashReporter() {
	}

	public static void setListener(CrashListener crashListener) {
		listener = crashListener;
	}

	public static void report(Exception error) {
		CrashListener current = listener;
		if (current != null) {
			current.report(error);
		}
	}
}
