/*
 * Queries all artists on a loader worker thread and returns the cursor to the loader's caller. It
 * returns null when the query returns null or throws.
 */
package com.pelvazo.lyricplayer.android.library;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.content.AsyncTaskLoader;

import com.pelvazo.common.media.MediaStoreQueries;

public final class ArtistCursorLoader extends AsyncTaskLoader<Cursor>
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
				ownedCursor = MediaStoreQueries.queryArtists(getContext(), filter);
				if (ownedCursor == null) {
					new StringBuilder("ArtistCursorLoader::loadInBackground: [filter[").append(
							filter).append("]] no cursor");
				} else {
					// Counting rows here makes the cursor do its work on the worker thread before
					// hand-off. Clearing ownedCursor then keeps finally from closing the returned
					// cursor.
					ownedCursor.getCount();
					cursor = ownedCursor;
					ownedCursor = null;
				}
			} catch (final Throwable th) {
				new StringBuilder("ArtistCursorLoader::loadInBackground: [filter[").append(filter)
						.append("]] failed");
			}
			return cursor;
		} finally {
			if (ownedCursor != null)
				ownedCursor.close();
		}
	}

	public ArtistCursorLoader(Context context)
	{
		super(context);
	}
}
