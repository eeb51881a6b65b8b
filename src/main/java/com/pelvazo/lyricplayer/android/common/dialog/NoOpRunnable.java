/*
 * A Runnable that does nothing when run; it only keeps a reference to its helper.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

final class NoOpRunnable implements Runnable {

	final SongActionsHelper owner;

	NoOpRunnable(SongActionsHelper helper) {
		this.owner = helper;
	}

	@Override
	public final void run() {

	}
}
