/*
 * A Runnable whose run does nothing; it only keeps the player activity it was given.
 */
package com.pelvazo.lyricplayer.android.player;

final class EmptyPlayerRunnable implements Runnable {
	final AbsPlayerActivity activity;
	EmptyPlayerRunnable(AbsPlayerActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	public final void run() {
	}
}
