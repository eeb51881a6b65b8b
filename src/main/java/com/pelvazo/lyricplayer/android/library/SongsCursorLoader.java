/*
 * Queries songs on a loader worker thread, narrowed by the playlist, album and artist ids set at
 * construction, and returns the cursor to the loader's caller. A null query result or any
 * exception gives null.
 */
package com.pelvazo.lyricplayer.android.library;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.pelvazo.common.media.MediaStoreQueries;

public final class SongsCursorLoader extends AsyncTaskLoader<Cursor>
{
	private int playlistId;
	private int albumId;
	private int artistId;

	private String filter;

	@Override
	protected final void onStartLoading()
	{
		// an AsyncTaskLoader loads only when asked
		forceLoad();
	}

	@Override
	public final Cursor loadInBackground()
	{
		Cursor cursor = null;

		Cursor ownedCursor = null;
		try
		{
			try {
				// A playlistId of -542546 runs the search query with a null argument instead,
				// ignoring album, artist and filter.
				if (playlistId == -542546) {
					ownedCursor = MediaStoreQueries.queryTracksBySearch(getContext(), null);
				} else {
					ownedCursor = MediaStoreQueries.queryTracks(getContext(), albumId, artistId,
							playlistId, filter);
				}
				if (ownedCursor == null) {
					new StringBuilder("SongsCursorLoader::loadInBackground: [plId=").append(
							playlistId).append(", artistId=").append(artistId).append(", albumId=")
							.append(albumId).append(", filter[").append(filter).append(
									"]] no cursor");
				} else {
					// Counting rows here does the cursor's work on the worker thread. Clearing
					// ownedCursor then hands the cursor over, so the finally block leaves it open.
					ownedCursor.getCount();
					cursor = ownedCursor;
					ownedCursor = null;
				}
			} catch (final Throwable th) {
				new StringBuilder("SongsCursorLoader::loadInBackground: [plId=").append(playlistId)
						.append(", artistId=").append(artistId).append(", albumId=").append(
								albumId).append(", filter[").append(filter).append("]] failed");
			}
			return cursor;
		} finally {
			if (ownedCursor != null)
				ownedCursor.close();
		}
	}

	public SongsCursorLoader(Context context, int playlistId, int albumId, int artistId)
	{
		super(context);
		this.playlistId = playlistId;
		this.albumId = albumId;
		this.artistId = artistId;
		filter = null;
	}
}
