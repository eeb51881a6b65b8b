/*
 * Dismisses the dialog first, then has the artist editor drop its pending edits through
 * discardChanges.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class ArtistDismissListener implements DialogInterface.OnClickListener {
	final ArtistActivity activity;

	ArtistDismissListener(ArtistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which){
		dialog.dismiss();
		activity.discardChanges();
	}
}
