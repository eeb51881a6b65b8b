/*
 * Closes the artist activity when its dialog button is pressed, dismissing the dialog first.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class ArtistDismissReloadListener implements DialogInterface.OnClickListener {

	final ArtistActivity activity;

	ArtistDismissReloadListener(ArtistActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface iface, int i) {
		iface.dismiss();
		activity.close();
	}

} // class ArtistDismissReloadListener
