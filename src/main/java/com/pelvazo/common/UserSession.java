package com.pelvazo.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counters of app usage kept across runs, e.g. the number of sessions since a tip was shown.
 */
public final class UserSession {

	private static final String PREFS_NAME = "usersession-prefs";

	/** Counters that count sessions; each new session adds one to every one of them. */
	private static final String[] SESSION_COUNTERS = { "sessions_cnt_for_tips", "sessions_cnt_for_post_button" };

	private UserSession() {
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	public static void startSession(Context context) {
		SharedPreferences prefs = prefs(context);
		SharedPreferences.Editor editor = prefs.edit();
		for (String key : SESSION_COUNTERS) {
			incrementCounter(prefs, editor, key);
		}
		editor.commit();
	}

	public static long getCounter(Context context, String key) {
		return prefs(context).getLong(key, 0L);
	}

	public static void resetCounter(Context context, String key) {
		prefs(context).edit().putLong(key, 0L).commit();
	}

	/**
	 * Adds one to the counter in the editor; the caller commits it.
	 */
	public static void incrementCounter(SharedPreferences prefs, SharedPreferences.Editor editor, String key) {
		editor.putLong(key, prefs.getLong(key, 0L) + 1);
	}
}
