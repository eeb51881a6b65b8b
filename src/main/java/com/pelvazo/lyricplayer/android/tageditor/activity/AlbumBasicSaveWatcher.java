/*
 * Keeps the artist name in the activity's album info in step with an edited text field; only the
 * after-change callback acts.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class AlbumBasicSaveWatcher implements TextWatcher {

	final AlbumBasicActivity activity;

	AlbumBasicSaveWatcher(AlbumBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Each edit stores the field's full current text, so an emptied field leaves an empty
		// artist name, not the old value.
		activity.getAlbumInfo().setArtistName(s.toString());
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

} // class AlbumBasicSaveWatcher
