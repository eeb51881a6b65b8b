package com.pelvazo.lyricplayer.android.library;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.pelvazo.common.media.MediaStoreQueries;

/**
 * Loads the playlist cursor in the background. It returns null if the query yields nothing or
 * fails.
 */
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

		Cursor cursor2 = null;
		try
		{
			try {
				cursor2 = MediaStoreQueries.queryPlaylists(getContext(), filter);
				if (cursor2 == null) {
					new StringBuilder("PlaylistCursorLoader::loadInBackground: [filter[").append(
							filter).append("]] no cursor");
				} else {
					// Forces the query to run here on the loader thread rather than when the UI
					// first reads the cursor.
					cursor2.getCount();
					cursor = cursor2;
					// Ownership moves to the caller. Clearing cursor2 stops the finally block from
					// closing the returned cursor.
					cursor2 = null;
				}
			} catch (final Throwable th) {
				new StringBuilder("PlaylistCursorLoader::loadInBackground: [filter[").append(filter)
						.append("]] failed");
			}
			return cursor;
		} finally {
			// Closes the cursor only if it was not handed over, e.g. when getCount threw.
			if (cursor2 != null)
				cursor2.close();
		}
	}

	public PlaylistCursorLoader(Context context)
	{
		super(context);
	}
}
