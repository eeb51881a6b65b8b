/*
 * Toggles the fragment's facebookCheck whenever the view it is attached to is tapped.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.view.View;

final class PostToggleListener implements View.OnClickListener {
	final PostFragment fragment;

	PostToggleListener(PostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.facebookCheck.toggle();
	}
}
