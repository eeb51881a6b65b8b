/*
 * Parses an edited text field into the album's track count after each change and stores it in the
 * activity's album info.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class AlbumDetailedTrackWatcher implements TextWatcher {

	final AlbumDetailedActivity activity;

	AlbumDetailedTrackWatcher(AlbumDetailedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		int trackCount = 0;
		String trackCountStr = s.toString();

		// parse new track count
		if (trackCountStr.length() != 0) {
			trackCount = Integer.parseInt(trackCountStr);
		}
		activity.getAlbumInfo().setTrackCount(trackCount);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// Do nothing
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Do nothing
	}

} // class AlbumDetailedTrackWatcher
