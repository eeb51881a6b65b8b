/*
 * Counts the favorite radio stations on a background thread and hands the count, inside a
 * DashboardInfo, to the owning DashboardFragment. doInBackground runs buildRadioInfo, and
 * onPostExecute passes the AsyncResult's result to onLoadingRadioInfoCompleted unless the task was
 * cancelled or detach cleared the fragment reference.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.Context;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.model.ShoutCastStation;
import com.pelvazo.lyricplayer.android.radio.shoutcast.ShoutCastDatabase;

import java.util.ArrayList;

/**
 * Counts favorite radio stations for DashboardFragment and delivers them through onLoadingRadioInfoCompleted.
 */
final class DashboardFragmentRadioLoader extends com.pelvazo.common.task.AsyncTaskBase {

    private DashboardFragment fragment;
    private Context context;

    public DashboardFragmentRadioLoader(DashboardFragment fragment) {
        this.fragment = fragment;
        this.context = this.fragment.getActivity();
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return buildRadioInfo();
    }

    @Override
    protected final void onPostExecute(Object data) {
        AsyncResult<DashboardInfo> async = (AsyncResult<DashboardInfo>) data;
        // Skips delivery when isCancelled() is true or after detach().
        if (isCancelled() || fragment == null)
            return;

        this.fragment.onLoadingRadioInfoCompleted(async != null ? async.result : null);
    }

    private AsyncResult<DashboardInfo> buildRadioInfo() {
        try {
            DashboardInfo di = new DashboardInfo();

            // Favorite info
            ArrayList<ShoutCastStation> stations = ShoutCastDatabase.getFavorites(this.context);
            // A null favorites list counts as 0 favorites.
            di.favoriteCount = stations != null ? stations.size() : 0;

            return new AsyncResult<DashboardInfo>(di);

        } catch (Exception e) {
            // Any exception is wrapped in the AsyncResult instead of thrown, and onPostExecute
            // passes on only its result field.
            return new AsyncResult<DashboardInfo>(e);
        }
    }

    public final void detach() {
        this.fragment = null;
    }
}
