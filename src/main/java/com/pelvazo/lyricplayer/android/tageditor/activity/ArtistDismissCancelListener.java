/*
 * Discards the artist edits when its dialog button is pressed, closing the dialog first.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class ArtistDismissCancelListener implements DialogInterface.OnClickListener {

	final ArtistActivity activity;

	ArtistDismissCancelListener(ArtistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface iface, int i) {
		iface.dismiss();
		activity.discardChanges();
	}

} // class ArtistDismissCancelListener
