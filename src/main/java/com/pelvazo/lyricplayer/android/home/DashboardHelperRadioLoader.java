/*
 * Counts favorite radio stations from ShoutCastDatabase on a background thread and delivers the
 * count, inside a DashboardInfo, to DashboardHelper.onLoadingRadioInfoCompleted, unless the task
 * was cancelled or detach cleared the helper reference.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.Context;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.model.ShoutCastStation;
import com.pelvazo.lyricplayer.android.radio.shoutcast.ShoutCastDatabase;

import java.util.ArrayList;

/**
 * Counts favorite radio stations for DashboardHelper, delivered through onLoadingRadioInfoCompleted.
 */
final class DashboardHelperRadioLoader extends com.pelvazo.common.task.AsyncTaskBase {

    private DashboardHelper helper;
    private Context context;

    public DashboardHelperRadioLoader(DashboardHelper helper) {
        this.helper = helper;
        // Taken once from the helper's activity as the application context and reused by the
        // background query.
        this.context = this.helper.activity.getApplicationContext();
    }

    @Override
    protected final Object doInBackground(Object... params) {
        return buildRadioInfo();
    }

    @Override
    protected final void onPostExecute(Object data) {
        AsyncResult<DashboardInfo> async = (AsyncResult<DashboardInfo>) data;
        // Skips delivery when isCancelled() is true or after detach().
        if (isCancelled() || this.helper == null)
            return;

        DashboardHelper.onLoadingRadioInfoCompleted(this.helper, async != null ? async.result : null);
    }

    private AsyncResult<DashboardInfo> buildRadioInfo() {
        try {
            DashboardInfo di = new DashboardInfo();

            // Favorite info
            ArrayList<ShoutCastStation> stations = ShoutCastDatabase.getFavorites(this.context);
            // A null favorites list counts as 0 favorites.
            di.favoriteCount = stations != null ? stations.size() : 0;

            return new AsyncResult<DashboardInfo>(di);

        } catch (Throwable e) {
            // Catches Throwable, so failures reach onPostExecute inside the AsyncResult instead of
            // escaping the background thread.
            return new AsyncResult<DashboardInfo>(e);
        }
    }

    public final void detach() {
        this.helper = null;
    }
}
