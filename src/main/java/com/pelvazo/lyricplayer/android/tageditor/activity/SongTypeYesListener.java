/*
 * Handles Yes in the prompt about dropping the music type: it applies the choices as ticked, then
 * dismisses the prompt and also the song type dialog passed to the constructor.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

final class SongTypeYesListener implements DialogInterface.OnClickListener {
	final ArtistBasicActivity activity;
	final boolean[] songTypes;
	final DialogInterface dialog;
	SongTypeYesListener(ArtistBasicActivity activity, boolean[] songTypes, DialogInterface dialog) {
		this.activity = activity;
		this.songTypes = songTypes;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface di, int which){
		activity.updateSongTypes(songTypes);
		di.dismiss();
		dialog.dismiss();
	}
}
