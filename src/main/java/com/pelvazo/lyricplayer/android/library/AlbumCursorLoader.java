/*
 * Queries the albums of one artist on a loader worker thread and returns the cursor to the
 * loader's caller. Any exception or a null query result gives a null return.
 */
package com.pelvazo.lyricplayer.android.library;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.pelvazo.common.media.MediaStoreQueries;

public final class AlbumCursorLoader extends AsyncTaskLoader<Cursor>
{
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
				ownedCursor = MediaStoreQueries.queryAlbumsOfArtist(getContext(), artistId, filter);
				if (ownedCursor == null) {
					new StringBuilder("AlbumCursorLoader::loadInBackground: [artistId=").append(
							artistId).append(", filter[").append(filter).append("]] no cursor");
				} else {
					// Counting the rows here makes the cursor do its work on the worker thread.
					// Ownership then passes to the caller, and clearing ownedCursor keeps the
					// finally block from closing it.
					ownedCursor.getCount();
					cursor = ownedCursor;
					ownedCursor = null;
				}
			} catch (final Throwable th) {
				new StringBuilder("AlbumCursorLoader::loadInBackground: [artistId=").append(
						artistId).append(", filter[").append(filter).append("]] failed");
			}
			return cursor;
		} finally {
			if (ownedCursor != null)
				ownedCursor.close();
		}
	}

	public AlbumCursorLoader(Context context, int artistId)
	{
		super(context);
		this.artistId = artistId;
		filter = null;
	}
}
