package com.pelvazo.common;

import android.content.Intent;

/**
 * Intent helpers for log lines.
 */
public final class IntentUtils {

	private IntentUtils() {
	}

	public static String describeExtras(Intent intent) {
		return AndroidUtils.describeExtras(intent);
	}
}
