/*
 * Queries all playlists on a loader worker thread and returns the cursor to the loader's caller. A
 * null query result or any exception becomes a null return, and the finally block closes a cursor
 * only if it was not handed over.
 */
package com.pelvazo.lyricplayer.android.library;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.pelvazo.common.media.MediaStoreQueries;

public final class PlaylistCursorLoader extends AsyncTaskLoader<Cursor>
{
	private String filter = null;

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
				ownedCursor = MediaStoreQueries.queryPlaylists(getContext(), filter);
				if (ownedCursor == null) {
					new StringBuilder("PlaylistCursorLoader::loadInBackground: [filter[").append(
							filter).append("]] no cursor");
				} else {
					// Counting rows here makes the cursor do its query work on the worker thread,
					// not on the caller's.
					ownedCursor.getCount();
					cursor = ownedCursor;
					// Ownership moves to the caller. Clearing ownedCursor stops the finally block from
					// closing the returned cursor.
					ownedCursor = null;
				}
			} catch (final Throwable th) {
				new StringBuilder("PlaylistCursorLoader::loadInBackground: [filter[").append(filter)
						.append("]] failed");
			}
			return cursor;
		} finally {
			if (ownedCursor != null)
				ownedCursor.close();
		}
	}

	public PlaylistCursorLoader(Context context)
	{
		super(context);
	}
}
