package com.pelvazo.common.media;

/**
 * Told by a playlist when its items or play order change.
 */
public interface MPDEventListener {
	public void onPlaylistChanged();
}
