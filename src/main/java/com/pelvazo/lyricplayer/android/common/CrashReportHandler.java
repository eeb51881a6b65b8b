/*
 * Adapts the common crash report handler to this app. It shortens messages to a class name,
 * reports config.getHost() as the version string, and hands a report to CrashReportService only
 * when the auto-send preference is on.
 */
package com.pelvazo.lyricplayer.android.common;

import android.content.Context;
import android.content.Intent;

import com.pelvazo.common.ObjectTracker;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.service.CrashReportService;

/**
 * Report any crashes
 */
public final class CrashReportHandler extends
		com.pelvazo.common.exception.CrashReportHandler {
	
	/**
	 * Queried on each saveReport call rather than once when the handler is constructed.
	 */
	private PreferenceTools preferences;
	private AppConfig config;

	public CrashReportHandler(Context ctx, Thread.UncaughtExceptionHandler defaultHandler,
			ObjectTracker tracker, PreferenceTools preferences, AppConfig config) {
		super(ctx, defaultHandler, tracker);
		this.preferences = preferences;
		this.config = config;
	}

	@Override
    protected final String formatMessage(String formattedMessage) {
    	// Keeps only the text after the first '/', with the package prefix and '}' removed. For
    	// example, "x/com.pelvazo.lyricplayer.android.Foo}" becomes "Foo". Without a '/', the
    	// message is returned unchanged.
    	final String[] parts = formattedMessage.split("/");
    	return parts.length > 1 ? parts[1].replace("com.pelvazo.lyricplayer.android.", "").replace("}", "") : formattedMessage;
    }

	@Override
	protected final String getVersion() {
		return config.getHost();
	}
	
	@Override
	protected final void saveReport(String debugString, String subject) {
		// With auto-send off, this method does nothing and the report is neither stored nor sent
		// here.
		final boolean isAutoSendStackTrace = preferences.isAutoSendStackTrace();
		if (isAutoSendStackTrace) {
			final Intent intent = new Intent(getContext(), CrashReportService.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// CrashReportService reads the report through the "debug_string" and "subject" extras,
			// so these keys must match on both sides.
			intent.putExtra("debug_string", debugString);
			intent.putExtra("subject", subject);
			getContext().startService(intent);
		}
	}
}
