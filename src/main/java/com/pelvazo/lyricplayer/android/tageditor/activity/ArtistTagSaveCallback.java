/*
 * Per-file result of a tag write: success rescans the file through the saver's shared scanner,
 * which leads on to the next file, and failure ends the whole save.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.widget.Toast;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.tageditor.common.TagSaveListener;

/** Callback run by the TagEditor when writing a file's tags succeeds or fails. */
final class ArtistTagSaveCallback implements TagSaveListener {
	final ArtistTagSaver saver;
	final String path;
	ArtistTagSaveCallback(ArtistTagSaver saver, String path) {
		this.saver = saver;
		this.path = path;
	}

	@Override
	public final void onSuccess() {
		// When the fragment is detached, no scan is started, so onScanCompleted never runs for
		// this file and the save stops here.
		if (!saver.activity.isAdded()) return;
		saver.scanner.scanFile(path, null);
	}

	@Override
	public final void onFailure() {
		// Files still pending are not written; the scanner and dialog are torn down whether or not
		// the fragment is attached.
		saver.scanner.disconnect();
		saver.scanner = null;
		saver.progressDialog.dismiss();
		if (saver.activity.isAdded()) {
			Toast.makeText(saver.activity.getActivity(),
					saver.activity.getResources().getString(R.string.error_saving_tag),
					Toast.LENGTH_SHORT).show();
			saver.activity.close();
		}
	}
}
