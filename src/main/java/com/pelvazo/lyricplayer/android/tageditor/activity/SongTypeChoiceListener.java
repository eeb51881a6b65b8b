/*
 * Copies each tick or untick in the song type dialog into the shared songTypes array, which the
 * confirm handlers read later; which is the position of the row.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class SongTypeChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final ArtistBasicActivity activity;
	final boolean[] songTypes;
	SongTypeChoiceListener(ArtistBasicActivity activity, boolean[] songTypes) {
		this.activity = activity;
		this.songTypes = songTypes;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked){
		songTypes[which] = isChecked;
	}
}
