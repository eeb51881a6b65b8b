/*
 * Background half of a stats load. It queries MediaStoreQueries for each count and returns an
 * AsyncResult holding either the filled StatsData or the exception, so failures reach
 * onPostExecute instead of escaping the background thread.
 */
package com.pelvazo.common.media;

import android.database.Cursor;

import com.pelvazo.common.AsyncResult;

class StatsLoader extends com.pelvazo.common.task.AsyncTaskBase {
    final StatsManager manager;

    private StatsLoader(final StatsManager manager) {
        this.manager = manager;
    }

    /**
     * The byte argument only distinguishes this package-visible constructor from the private one,
     * which lets StatsLoadTask extend the class.
     */
    StatsLoader(StatsManager manager, byte b) {
        this(manager);
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return this.loadStats();
    }

    private AsyncResult<StatsData> loadStats() {
        AsyncResult<StatsData> asyncResult;
        try {
            final StatsData statsData = new StatsData();
            statsData.setArtistCount(MediaStoreQueries.countArtists(this.manager.context));
            statsData.setAlbumCount(MediaStoreQueries.countPlaylists(this.manager.context));
            statsData.setSongCount(MediaStoreQueries.countSongs(this.manager.context, 0, 0, 0));
            statsData.setPlaylistCount(MediaStoreQueries.countAlbums(this.manager.context));
            Cursor cursor = null;
            try {
                // The podcast count is the row count of this query with a null argument. A null
                // cursor counts as 0, and the finally block closes the cursor even if getCount
                // throws.
                cursor = MediaStoreQueries.queryTracksBySearch(this.manager.context, null);
                if (cursor != null) {
                    statsData.setPodcastCount(cursor.getCount());
                    cursor.close();
                }
                else {
                    statsData.setPodcastCount(0);
                }
            }
            finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            asyncResult = new AsyncResult<StatsData>(statsData);
        }
        catch (Exception e) {
            asyncResult = new AsyncResult<StatsData>(e);
        }
        return asyncResult;
    }
}
