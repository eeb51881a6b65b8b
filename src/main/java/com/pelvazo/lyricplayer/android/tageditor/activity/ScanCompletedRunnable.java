package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * Hands a finished scan to its client on the main thread: the media scanner reports on a thread
 * of its own, and the tag savers go on with dialogs, the next file and the pager from there.
 */
final class ScanCompletedRunnable implements Runnable {

	final MediaScannerConnection.MediaScannerConnectionClient client;
	final String path;
	final Uri uri;

	ScanCompletedRunnable(MediaScannerConnection.MediaScannerConnectionClient client, String path, Uri uri) {
		this.client = client;
		this.path = path;
		this.uri = uri;
	}

	@Override
	public final void run() {
		client.onScanCompleted(path, uri);
	}
}
