package com.pelvazo.lyricplayer.android.views;

import android.view.View;

import com.pelvazo.common.util.span.NoUnderlineClickableSpan;

/**
 * Clickable text span without an underline; a tap lists every resharer.
 */
final class BubbleSpanClickListener extends NoUnderlineClickableSpan {
	final SongSpeechBubbleView bubble;

	BubbleSpanClickListener(SongSpeechBubbleView paramSongSpeechBubbleView) {
		this.bubble = paramSongSpeechBubbleView;
	}

	public final void onClick(View paramView) {
		this.bubble.updateReshares(true);
	}
}
