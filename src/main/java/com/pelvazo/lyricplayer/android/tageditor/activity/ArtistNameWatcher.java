package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the edited artist's name in step with the text field on every change, including changes
 * made by setText.
 */
final class ArtistNameWatcher implements TextWatcher {
	final ArtistBasicActivity activity;
	ArtistNameWatcher(ArtistBasicActivity activity) {
		this.activity = activity;
	}

	/* called after the text is changed. We write the new value
	 * back to the ArtistInfo instance for the editor. */
	@Override
	public final void afterTextChanged(Editable s) {
		activity.getArtistInfo().setName(s.toString());
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}
}
