/*
 * Click handler that flips a speech bubble between expanded and collapsed on each tap: it reads
 * the bubble's current state and sets the opposite.
 */
package com.pelvazo.lyricplayer.android.views;

import android.view.View;

final class BubbleToggleListener implements View.OnClickListener {
	final BubbleCallback listener;
	final SongSpeechBubbleView bubble;

	BubbleToggleListener(SongSpeechBubbleView bubbleView,
			BubbleCallback listener) {

		this.bubble = bubbleView;
		this.listener = listener;
	}

	public final void onClick(View view) {
		boolean newState = !bubble.isExpanded();
		bubble.setExpanded(newState);
	}
}
