package com.pelvazo.lyricplayer.android.views;

import android.view.View;

import com.pelvazo.common.util.span.NoUnderlineClickableSpan;

/**
 * Clickable text span without an underline; a tap lists every resharer.
 */
final class BubbleSpanClickListener extends NoUnderlineClickableSpan {
	final SongSpeechBubbleView bubble;

	BubbleSpanClickListener(SongSpeechBubbleView bubble) {
		this.bubble = bubble;
	}

	public final void onClick(View widget) {
		this.bubble.updateReshares(true);
	}
}
