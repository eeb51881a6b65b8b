package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.pelvazo.lyricplayer.R;

/** An event handler which runs when the user taps the "OK" button
 * on the song type dialog. */
final class SongTypeConfirmListener implements DialogInterface.OnClickListener {
	final ArtistBasicActivity activity;
	final boolean[] songTypes;
	final boolean wasMusic;
	SongTypeConfirmListener(ArtistBasicActivity activity, boolean[] songTypes, boolean wasMusic) {
		this.activity = activity;
		this.songTypes = songTypes;
		this.wasMusic = wasMusic;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Index 1 is the music entry. The types are applied directly unless music was checked
		// before and is unchecked now; only that case asks first.
		if (songTypes[1] || !wasMusic) {
			activity.updateSongTypes(songTypes);
			dialog.dismiss();
		}
		else {
			// Ask before the music type is removed.
			AlertDialog.Builder builder = new AlertDialog.Builder(activity.getActivity());
			// The type dialog is passed on so that Yes can dismiss it along with the question.
			builder.setPositiveButton(R.string.yes, new SongTypeYesListener(activity, songTypes, dialog));
			builder.setNegativeButton(R.string.no, new SongTypeNoListener(activity, songTypes));
			builder.setTitle(R.string.alert);
			builder.setMessage(R.string.song_type_music_alert);
			builder.create().show();
		}
	}
}
