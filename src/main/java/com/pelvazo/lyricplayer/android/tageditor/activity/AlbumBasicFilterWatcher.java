/*
 * Keeps the album name in the activity's album info in step with an edited text field; only the
 * after-change callback acts.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class AlbumBasicFilterWatcher implements TextWatcher {

	final AlbumBasicActivity activity;

	AlbumBasicFilterWatcher(AlbumBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Each edit replaces the whole name with the field's full current text, so clearing the
		// field stores an empty string.
		activity.getAlbumInfo().setAlbumName(s.toString());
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

} // class AlbumBasicFilterWatcher
