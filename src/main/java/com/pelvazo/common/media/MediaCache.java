package com.pelvazo.common.media;

import android.content.Context;
import android.net.Uri;

/**
 * The media lists and counts the app has read stand until the media store tells of a change;
 * clear() tells them after a change the store did not announce (a file scanned by MediaStoreSync),
 * so they are read again.
 */
public final class MediaCache {

	/** Set by MediaStoreSync.init. */
	static Context context;

	public static void clear() {
		if (context != null) {
			context.getContentResolver().notifyChange(Uri.parse("content://media/external/"), null);
		}
	}
}
