/*
 * Handles No in the prompt about dropping the music type: the other choices are applied as ticked,
 * but index 1 is set back to true first.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class SongTypeNoListener implements DialogInterface.OnClickListener {
	final ArtistBasicActivity activity;
	final boolean[] songTypes;
	SongTypeNoListener(ArtistBasicActivity activity, boolean[] songTypes) {
		this.activity = activity;
		this.songTypes = songTypes;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Keep the music type selected.
		songTypes[1] = true;
		activity.updateSongTypes(songTypes);
		dialog.dismiss();
	}
}
