/*
 * Keeps the remaining-character counter and the comment button in step with the comment field as
 * the user types.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class CharCountWatcher implements TextWatcher {
	final PostFragment fragment;

	CharCountWatcher(PostFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		final int len = fragment.commentField.length();
		// Not clamped, so typing past the limit shows a negative count: with a limit of 140 and
		// 150 characters typed it reads -10.
		final int remainingChars = (fragment.maxCommentLength - len);
		fragment.characterCount.setText(String.valueOf(remainingChars));
		fragment.commentButton.setVisibility(len > 0 ? View.VISIBLE : View.GONE);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// ignore
	}

	@Override
	public final void afterTextChanged(Editable s) {
		PostFragment.updateButtonForText(s, fragment.commentButton);
	}
}
