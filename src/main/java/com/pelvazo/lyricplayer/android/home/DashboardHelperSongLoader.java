/*
 * Picks a random song id from the media store on a background thread, builds a Song for it, and
 * hands that Song or null to DashboardHelper.onLoadingSongInfoCompleted, unless the task is
 * cancelled or detached first.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.Context;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.model.Song;

/**
 * Picks one random local song for the dashboard and delivers it through onLoadingSongInfoCompleted.
 */
final class DashboardHelperSongLoader extends com.pelvazo.common.task.AsyncTaskBase {

    private DashboardHelper helper;
    private Context context;

    public DashboardHelperSongLoader(DashboardHelper helper) {
        this.helper = helper;
        this.context = this.helper.activity.getApplicationContext();
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return buildSongInfo();
    }

    @Override
    protected final void onPostExecute(Object data) {
        AsyncResult<Song> async = (AsyncResult<Song>) data;
        if (isCancelled() || this.helper == null)
            return;

        DashboardHelper.onLoadingSongInfoCompleted(this.helper, async != null ? async.result : null);
    }

    private AsyncResult<Song> buildSongInfo() {
        Song song = null;

        try {
            int songId = MediaStoreQueries.pickRandomSongId(this.context);
            // A negative id from pickRandomSongId is treated as no song, leaving song null.
            if (songId >= 0) {
                song = new Song(this.context, songId);
                // An incomplete Song is discarded, so the helper receives null rather than a
                // partial entry.
                if (song.isIncomplete()) {
                    song = null;
                }
            }

            return new AsyncResult<Song>(song);

        } catch (Throwable e) {
            // Any Throwable is wrapped instead of thrown.
            return new AsyncResult<Song>(e);
        }
    }

    public final void detach() {
        this.helper = null;
    }
}
