package com.pelvazo.common.media;

import android.content.Context;
import android.database.Cursor;

import com.pelvazo.common.cache.CursorUtils;
import com.pelvazo.common.model.Song;

/**
 * Play queue of MediaStore song ids; songs are loaded from the media store when played.
 * Add modes are those of insertItems (0 after the current song, 1 at the end, 2 at the start), and
 * the first song added to a queue without a current song becomes the current one.
 */
public final class SongIdPlaylist extends AbstractSongPlaylist<Integer> {
	private static final long serialVersionUID = 1L;

	/** Makes the Integer id arrays of the song playlists. */
	static final class IdArrayFactory<M> implements Factory<M, Integer> {
		private static final long serialVersionUID = 1L;

		@Override
		public Integer[] newArray(int length) {
			return new Integer[length];
		}
	}

	public SongIdPlaylist() {
		super(new IdArrayFactory<Integer>());
	}

	@Override
	protected Integer getIdOf(Integer item) {
		return item;
	}

	/** Null when the song is no longer in the media store. */
	@Override
	protected Song toSong(Context context, Integer id) {
		try {
			return new Song(context, id);
		} catch (Song.SongNotFoundException e) {
			return null;
		}
	}

	public static Integer[] toSongIds(Song[] songs) {
		Integer[] ids = new Integer[songs.length];
		for (int i = 0; i < songs.length; i++) {
			ids[i] = songs[i].songId;
		}
		return ids;
	}

	/** Replaces the content of the queue; there is no current song afterwards. */
	public final void setSongIds(Integer[] ids) {
		if (getSize() > 0) {
			removeIds(getIds());
		}
		insertItems(ids, 1);
	}

	/** Adds ids by the add mode; returns the item index of the first one. */
	public final int addSongIds(Integer[] ids, int addMode) {
		int index = insertItems(ids, addMode);
		if (getCurrentIndex() == Integer.MAX_VALUE && ids.length > 0) {
			setCurrentIndex(index);
		}
		return index;
	}

	/** Adds the songs of an album, or of an artist, or of both (an id of 0 or less is no filter). */
	public final void addSongs(Context context, int albumId, int artistId, int addMode) {
		Cursor c = MediaStoreQueries.queryTracksByKey(context, albumId, artistId, 0, null);
		int[] ids = CursorUtils.cursorToIntArray(c);
		if (c != null) c.close();
		if (ids != null) {
			addSongIds(removeAt(ids), addMode);
		}
	}

	public final void addSong(Context context, int songId, int addMode) {
		addSongIds(new Integer[] { songId }, addMode);
	}
}
