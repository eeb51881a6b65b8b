package com.pelvazo.lyricplayer.android.cache.lyrics;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.pelvazo.common.Serializer;
import com.pelvazo.common.model.ContextSong;
import com.pelvazo.common.twapi.model.Lyric;
import com.pelvazo.common.twapi.model.LyricLine;
import com.pelvazo.common.twapi.model.TrackInfo;
import com.pelvazo.common.twapi.task.LyricFetchTask;
import com.pelvazo.lyricplayer.android.cache.BaseCacheItem;
import com.pelvazo.lyricplayer.android.cache.BaseCacheItem.DataOrigin;
import com.pelvazo.lyricplayer.android.cache.CacheOptions;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;
import com.pelvazo.lyricplayer.android.cache.db.LyricsCache;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;

/**
 * Represents an individual lyric cache item.
 * 
 */
public final class LyricCacheItem extends BaseCacheItem {

	private LyricKey key;

	/** Constructor */
	public LyricCacheItem(DataCacheManager executor, LyricKey key) {
		super(executor);
		this.key = key;
	}

	/** Defaults to 1 minute refresh interval */
	@Override
	protected long getRefreshInterval() {
		return 60 * 1000;
	}

	/** performs a track data fetch */
	@Override
	protected void fetchFromNetwork(LinkedList requests) {
		// track info request of the first handler:
		TrackInfo info = ((LyricHandler) requests.get(0)).getRequest();

		// With nothing fetched yet, the request keeps whatever offset it was built with.
		Lyric lastFetch = (Lyric) getData();
		if (lastFetch != null) {
			// set the version to the last fetched one, or keep the blank one
			info.setOffset(lastFetch.getOffset());
		}

		// Only the first handler's TrackInfo is sent; other handlers joined on this key get the
		// same result.
		LyricFetchTask task = new LyricFetchTask(info, createNetworkCallback(),
				manager.getProtocol());
		task.start();
	}

	/** Asks if any request out of the list is asking for the latest data */
	private boolean anyRequestWantsFetch(final LinkedList<LyricHandler<Lyric>> requests) {
		// One request that needs a fetch is enough for the whole list. An empty list returns
		// false.
		for (LyricHandler<Lyric> request : requests) {
			if (request.getRequest().needsFetch()) {
				// found one request that needs a fetch:
				// we should thus take the hit of loading data from the cache:
				return true;
			}
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	@Override
	protected Object loadFromDb(final LinkedList requests) {
		// do we think that we need to check the last db version?
		// (otherwise, return null as if to say "can't help you")
		if (anyRequestWantsFetch(requests)) {
			LyricsCache cache = manager.getLyricsCache();
			return cache.getLyric(key);
		}

		// this is to signal that the client shouldn't bother checking the
		// cache, so it can free up its resources
		return null;
	}

	/** store entry in the cache (for future requests) */
	@SuppressWarnings("unchecked")
	@Override
	protected void saveToDb(final Object data, final LinkedList requests) {
		// For now we keep track of a single data instance.
		final Lyric lyric = (Lyric) data;

		// could tell if it is worth consulting the db, based on requests:
		if (anyRequestWantsFetch(requests)) {
			// write to the cache here:
			LyricsCache cache = manager.getLyricsCache();
			// A null database means this lyric is not stored.
			SQLiteDatabase db = cache.writableDatabase();
			if (db != null) {
				ContextSong song = key.getSong();
				String whereClause = "artist=? and title=? and album=? and lang_code=?";
				// Delete and insert use the same four values, so after this runs only the new row
				// matches them.
				String[] whereArgs = { song.getArtistOrEmpty(), song.getTitleOrEmpty(), song.getAlbumOrEmpty(), key.getLangCode() };
				try {
					new StringBuilder("Stored lyric version = ").append(lyric.getOffset());
					// observe that we delete old entry here:
					db.delete("lyrics", whereClause, whereArgs);

					// dump stuff into database
					Serializer serial = new Serializer<ArrayList<LyricLine>>();
					ContentValues values = new ContentValues();
					// If serialization throws, the old row is already deleted and the key ends
					// with no stored row.
					try {
						values.put("artist", song.getArtistOrEmpty());
						values.put("title", song.getTitleOrEmpty());
						values.put("album", song.getAlbumOrEmpty());
						values.put("lang_code", key.getLangCode());
						values.put("version", lyric.getOffset());
						values.put("group_id", lyric.getDuration());
						values.put("locked_code", lyric.getCount());
						values.put("data", serial.serialize(lyric.getLines()));
						// The timestamp is stored in seconds, not milliseconds.
						values.put("last_used", System.currentTimeMillis() / 1000);
						db.insert("lyrics", null, values);
					} catch (IOException e) {
						// serialization failed: the entry is not stored
					}
				} finally {
					// make sure database is closed
					db.close();
				}
			}
		}
	}

	/** implements data merging requirements for the lyric cache */
	@Override
	protected Object mergeData(final Object oldData, final Object newData, DataOrigin source,
			CacheOptions options) {
		Lyric oldLyric = (Lyric) oldData;
		Lyric newLyric = (Lyric) newData;

		if (oldLyric != null) {
			// Lines carry over only when the versions match and the new position is 0. The new
			// lyric's own line list is changed in place before the equality check.
			if (oldLyric.getOffset() == newLyric.getOffset()) {
				// same version without a position: re-use the old lines
				if (newLyric.getPosition() == 0) {
					// new lines are reset, and old lines come in instead
					ArrayList<LyricLine> newLines = newLyric.getLines();
					newLines.clear();
					newLines.addAll(oldLyric.getLines());
				}
			}

			// dirty-check after filling in copied lines:
			if (oldLyric.equals(newLyric)) {
				// return old one for object stability:
				return oldLyric;
			}
		}
		// Covers both a first result with no old data and a changed result.
		return newData;
	}

	/** Returns a copy of the instance passed in */
	@Override
	protected Object applyLimit(final Object data, final LinkedList requests) {
		Lyric lyric = (Lyric) data;
		// The requests list is not consulted; the result is a new Lyric built from the stored one.
		lyric = new Lyric(lyric);

		return lyric;
	}
}
