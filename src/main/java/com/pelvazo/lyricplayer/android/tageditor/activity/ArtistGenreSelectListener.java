/*
 * Handles a pick from the genre list by cancelling any running genre scan, storing the chosen
 * string on the edited ArtistInfo and showing it.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

import com.pelvazo.lyricplayer.android.tageditor.common.ArtistInfo;

/** An event handler which runs when the user chooses a genre from the
 * list. */
final class ArtistGenreSelectListener implements DialogInterface.OnClickListener {
	final ArtistBasicActivity activity;
	final String[] genres;
	ArtistGenreSelectListener(ArtistBasicActivity activity, String[] genres) {
		this.activity = activity;
		this.genres = genres;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// List rows arrive as positions 0 and up, while dialog buttons use negative values, so a
		// button press changes nothing here.
		if (which >= 0) {
			activity.cancelGenreScan();
			String genre = genres[which];

			ArtistInfo info = activity.getArtistInfo();
			info.setSortName(genre);
			activity.showGenreText(genre);
		}
	}
}
