package com.pelvazo.common.media;

import android.content.Context;

import com.pelvazo.common.model.Song;

/**
 * Play queue of whole songs, for songs that are not (all) in the media store, such as files opened
 * from elsewhere or streams.
 */
public final class SongPlaylist extends AbstractSongPlaylist<Song> {
	private static final long serialVersionUID = 1L;

	public SongPlaylist() {
		super(new SongIdPlaylist.IdArrayFactory<Song>());
	}

	@Override
	protected Integer getIdOf(Song item) {
		return item.songId;
	}

	@Override
	protected Song toSong(Context context, Song media) {
		return media;
	}

	/** Replaces the content of the queue; there is no current song afterwards. */
	public final void setSongs(Song[] songs) {
		if (getSize() > 0) {
			removeIds(getIds());
		}
		insertItems(songs, 1);
	}
}
