package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

/**
 * Bound to the progress dialog's button. It only sets the flag, so the file in progress still
 * finishes.
 */
final class ArtistCancelListener implements DialogInterface.OnClickListener {
	final ArtistTagSaver saver;
	ArtistCancelListener(ArtistTagSaver saver) {
		this.saver = saver;
	}
	/** Marks the save as cancelled; it stops before the next file. */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		saver.finished = true;
	}
}
