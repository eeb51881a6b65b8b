/*
 * Runnable that opens the local file named by the URI's path, feeds it to the owner's
 * playPlaylistStream, and closes it afterwards. A missing file is ignored silently, and errors on
 * close are swallowed.
 */
package com.pelvazo.lyricplayer.android.common;

import android.net.Uri;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

final class FileStreamLoadTask implements Runnable {
	final IntentUriHandler owner;
	final Uri uri;

	FileStreamLoadTask(IntentUriHandler owner, Uri uri) {
		this.owner = owner;
		this.uri = uri;
	}

	@Override
	public void run() {
		try {
			// play local file
			final InputStream is = new FileInputStream(uri.getPath());
			// The stream is closed in finally even if playPlaylistStream throws, so the file
			// handle does not leak.
			try {
				owner.playPlaylistStream(is);
			} finally {
				try {
					is.close();
				} catch (IOException ex) {
				}
			}
		} catch (FileNotFoundException e) {
			// ignore
		}
	}
}
