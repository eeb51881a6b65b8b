/*
 * Handles taps on the photo button: when its state reads ADD it opens the lyric art composer,
 * otherwise it removes the attached photo.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.view.View;
import android.widget.ImageButton;

final class AddOrCancelClickListener implements View.OnClickListener {
	final PostFragment fragment;

	AddOrCancelClickListener(PostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (PostFragment.getButtonState((ImageButton) view) == PostFragment.BUTTON.ADD) {
			fragment.openLyricArtComposer();
		} else {
			fragment.resetPhoto();
		}
	}
}
