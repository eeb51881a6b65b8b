/*
 * Counts library entries in the media store on a background thread and delivers them, inside a
 * DashboardInfo, to DashboardHelper. doInBackground fills songCount, albumCount and artistCount
 * through MediaStoreUtils and MediaStoreQueries. onPostExecute passes the AsyncResult's result to
 * the static DashboardHelper.onLoadingLibraryInfoCompleted unless the task was cancelled or detach
 * cleared the helper.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.Context;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.media.MediaStoreUtils;

/**
 * Counts media-store entries for DashboardHelper and returns them through onLoadingLibraryInfoCompleted.
 */
final class DashboardHelperInfoLoader extends com.pelvazo.common.task.AsyncTaskBase {

    private DashboardHelper helper;
    private Context context;

    public DashboardHelperInfoLoader(DashboardHelper helper) {
        this.helper = helper;
        // The application context is taken once at construction, so the background queries do not
        // depend on the activity staying alive.
        this.context = this.helper.activity.getApplicationContext();
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return buildDashboardInfo();
    }

    @Override
    protected final void onPostExecute(Object data) {
        AsyncResult<DashboardInfo> async = (AsyncResult<DashboardInfo>) data;
        // Delivery is skipped when isCancelled() is true or after detach().
        if (isCancelled() || this.helper == null)
            return;

        DashboardHelper.onLoadingLibraryInfoCompleted(this.helper, async != null ? async.result : null);
    }

    private AsyncResult<DashboardInfo> buildDashboardInfo() {
        try {
            DashboardInfo di = new DashboardInfo();

            // Songs info
            di.songCount = MediaStoreUtils.countPlaylists(this.context);

            // Albums info
            di.albumCount = MediaStoreQueries.countAlbums(this.context);

            // Artists info
            di.artistCount = MediaStoreQueries.countArtists(this.context);

            return new AsyncResult<DashboardInfo>(di);

        } catch (Throwable e) {
            // Any Throwable, errors included, is wrapped rather than thrown; onPostExecute passes
            // on only the result field.
            return new AsyncResult<DashboardInfo>(e);
        }
    }

    public final void detach() {
        this.helper = null;
    }
}
