/*
 * Player callback that adds no methods of its own and only holds the activity.
 */
package com.pelvazo.lyricplayer.android.player;

final class PlayerStateAdapter implements PlayerCallback {
	final AbsPlayerActivity activity;
	PlayerStateAdapter(AbsPlayerActivity activity) {
		super();
		this.activity = activity;
	}
}
