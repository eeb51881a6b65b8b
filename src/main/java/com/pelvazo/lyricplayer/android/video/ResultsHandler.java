/*
 * Handles messages sent by VideoFetchThread: 0 for a failed fetch, 1 when videos arrived, 2 when
 * the fetch returned null, and 3 to redraw the visible rows. Every message first closes the
 * loading dialog if it is showing.
 */
package com.pelvazo.lyricplayer.android.video;

import android.os.Handler;
import android.os.Message;

import com.pelvazo.lyricplayer.android.common.dialog.CommunicationsErrorDialog;
import com.pelvazo.lyricplayer.android.common.dialog.StandardButtonDialogBase;
import com.pelvazo.lyricplayer.android.common.dialog.AppAlertDialog;
import com.pelvazo.lyricplayer.resources.StringResources;

final class ResultsHandler extends Handler {
    final AbsGeneralVideoResultsActivity activity;

    ResultsHandler(AbsGeneralVideoResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        if (msg.what == 0) {
            // Both dialog buttons run resultsRunnable, so either choice closes the screen.
            StandardButtonDialogBase.showDialog(new CommunicationsErrorDialog(
                AbsGeneralVideoResultsActivity.getErrorDialogContext(activity)), null,
                activity.resultsRunnable, activity.resultsRunnable);
        } else if (msg.what == 1) {
            // activity.videos was already set by the fetch thread before message 1 was sent.
            AbsGeneralVideoResultsActivity.displayVideos(activity);
        } else if (msg.what == 2) {
            StandardButtonDialogBase.showDialog(new AppAlertDialog(
                AbsGeneralVideoResultsActivity.getNoResultsDialogContext(activity)),
                activity.getString(StringResources.no_results), activity.resultsRunnable,
                activity.resultsRunnable);
        } else if (msg.what == 3) {
            // Redraws rows from the current adapter data without a new fetch.
            activity.getListView().invalidateViews();
        }
    }
}
