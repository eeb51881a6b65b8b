package com.pelvazo.lyricplayer.android.home;

import android.content.Context;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.media.MediaStoreUtils;

/**
 * Counts media-store entries for DashboardFragment and hands the result back through onLoadingLibraryInfoCompleted.
 */
final class DashboardFragmentInfoLoader extends com.pelvazo.common.task.AsyncTaskBase {

    private DashboardFragment fragment;
    private Context context;

    public DashboardFragmentInfoLoader(DashboardFragment fragment) {
        this.fragment = fragment;
        // The context is captured up front, so the counting in buildDashboardInfo never touches
        // the fragment.
        this.context = this.fragment.getActivity();
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return buildDashboardInfo();
    }

    @Override
    protected final void onPostExecute(Object data) {
        AsyncResult<DashboardInfo> async = (AsyncResult<DashboardInfo>) data;
        // The result is dropped when isCancelled() is true or after detach(); a null async passes null on.
        if (isCancelled() || fragment == null)
            return;

        this.fragment.onLoadingLibraryInfoCompleted(async != null ? async.result : null);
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

        } catch (Exception e) {
            // Any exception from the queries is returned inside the AsyncResult instead of thrown.
            return new AsyncResult<DashboardInfo>(e);
        }
    }

    /**
     * A result arriving after this is ignored, and the loader stops referencing the fragment.
     */
    public final void detach() {
        this.fragment = null;
    }
}
