package com.pelvazo.lyricplayer.android.crash;

import com.pelvazo.lyricplayer.android.LyricPlayerLib;

/**
 * Crash-report backend: started by the application, then handed the exceptions that CrashReporter
 * reports.
 */
public abstract class CrashListener {

	public abstract void startReporting(LyricPlayerLib application);

	public abstract void report(Throwable error);
}
