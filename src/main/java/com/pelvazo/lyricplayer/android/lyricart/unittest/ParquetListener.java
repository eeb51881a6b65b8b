/*
 * Bridges ParquetView's requests to the dialog. Each request cancels and detaches any running
 * ParquetInfoTask and starts a new one, so only the latest load can report back; onDone only stops
 * the current one.
 */
package com.pelvazo.lyricplayer.android.lyricart.unittest;

import com.pelvazo.lyricplayer.android.lyricart.ui.ResultListener;

final class ParquetListener implements ResultListener {
	final LyricArtTest2Dialog dialog;
	
	ParquetListener(final LyricArtTest2Dialog dialog) {
		super();
		this.dialog = dialog;
	}

	@Override
	public final void onFinished(final String value, final boolean sizeOnly) {
		// if already loading, kill previous
		if (dialog.loadTask != null) {
			dialog.loadTask.cancel();
			dialog.loadTask.detach();
			dialog.loadTask = null;
		}
		// start loading the image info
		dialog.loadTask = new ParquetInfoTask(dialog, dialog.builder, value, sizeOnly, dialog.imageSize);
		dialog.loadTask.execute(new Void[0]);
	}

	@Override
	public final void onDone() {
		// kill loader task if applicable
		if (dialog.loadTask != null) {
			dialog.loadTask.cancel();
			dialog.loadTask.detach();
			dialog.loadTask = null;
		}
	}
	
}
