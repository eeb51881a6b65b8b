package com.pelvazo.common.media;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Brings a file the app plays from outside the library into the media store: the device's media
 * scanner scans it, then the caller's task runs on the main thread.
 */
public final class MediaStoreSync {

	private static Handler handler;

	/** Call on the main thread before addFile; later calls keep the first context. */
	public static void init(Context context) {
		if (handler == null) {
			MediaCache.context = context.getApplicationContext();
			handler = new Handler(Looper.getMainLooper());
		}
	}

	public static void addFile(String path, Runnable onScanned) {
		MediaScannerConnection.scanFile(MediaCache.context, new String[] { path }, null, new ScanCompletedListener(onScanned));
	}

	private static final class ScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
		private final Runnable onScanned;

		ScanCompletedListener(Runnable onScanned) {
			this.onScanned = onScanned;
		}

		@Override
		public void onScanCompleted(String path, Uri uri) {
			if (onScanned != null) {
				handler.post(onScanned);
			}
		}
	}
}
