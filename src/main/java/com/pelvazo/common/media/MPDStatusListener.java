package com.pelvazo.common.media;

/**
 * Receives the controller's events; the controller calls it under its lock.
 */
public interface MPDStatusListener {
	/** Every status change. */
	public void onStatusChanged(MPDStatus status);

	/** The status of the song that is ending (before the next one starts), or a new stream title. */
	public void onStreamStatus(MPDStatus status);

	public void onSeek();

	/** The playlist, its order, the repeat mode or shuffle changed. */
	public void onPlaylistChanged();
}
