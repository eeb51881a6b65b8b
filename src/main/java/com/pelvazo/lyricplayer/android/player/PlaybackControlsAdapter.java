/*
 * Presents the activity's sync helper as a playback position source. Every call is guarded by
 * isReady, which needs the helper to exist and be connected.
 */
package com.pelvazo.lyricplayer.android.player;

final class PlaybackControlsAdapter implements PlaybackPositionSource {
	final AbsLyricFullScreenActivity activity;
	PlaybackControlsAdapter(AbsLyricFullScreenActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final boolean isReady() {
		return (activity.syncHelper != null && activity.syncHelper.isConnected());
	}
	@Override
	public final int getDuration() {return isReady() ? activity.syncHelper.getDuration() : -1;}
	@Override
	public final int getPosition() {return isReady() ? activity.syncHelper.getPosition() : -1;}
	@Override
	public final void seekTo(int position) {
		if (isReady()) {
			activity.syncHelper.seekTo(position);
		}
	}
	@Override
	public final void onEnd() {
		if (isReady()) {
			activity.syncHelper.pause();
		}
	}
}
