package com.pelvazo.common;

import android.util.Log;

/**
 * Reports broken assumptions. With debug settings enabled they throw; otherwise they are logged
 * and the caller goes on.
 */
public final class Assertions {

	private static final String TAG = "Assertions";

	private Assertions() {
	}

	public static void fail() {
		assertWithMessage(false, "assertion failed");
	}

	public static boolean assertTrue(boolean condition) {
		assertWithMessage(condition, "assertion failed");
		return condition;
	}

	public static void assertWithMessage(boolean condition, String message) {
		if (!condition) {
			AssertionError error = new AssertionError(message);
			if (DebugSettings.enabled) {
				throw error;
			}
			Log.w(TAG, message, error);
		}
	}
}
