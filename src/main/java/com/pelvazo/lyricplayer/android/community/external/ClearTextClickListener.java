/*
 * Clears a non-empty comment field and puts the comment button back in its ADD state; on an empty
 * field a tap does nothing.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.view.View;

import com.pelvazo.lyricplayer.resources.StringResources;

final class ClearTextClickListener implements View.OnClickListener {
	final PostFragment fragment;

	ClearTextClickListener(PostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		if (fragment.commentField.length() > 0) {
			fragment.commentField.setText(StringResources.empty_string);
			PostFragment.setButtonState(fragment.commentButton,
					PostFragment.BUTTON.ADD);
		}
	}
}
