/*
 * Handles a VideoSearchThread result on the results screen. It dismisses the loading dialog, then
 * shows an error dialog, the found videos, a retry dialog or the no-results view depending on the
 * status. Finally it detaches itself from the search and calls resetSearch.
 */
package com.pelvazo.lyricplayer.android.video;

import android.view.View;

import com.pelvazo.lyricplayer.android.common.dialog.CommunicationsErrorDialog;
import com.pelvazo.lyricplayer.android.common.dialog.StandardButtonDialogBase;

final class ResultsCallback implements SearchCompletionListener {
    final AbsGeneralVideoResultsActivity activity;

    ResultsCallback(AbsGeneralVideoResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSearchFinished(int status) {
        if (activity.loadingDialog != null && activity.loadingDialog.isShowing()) {
            activity.loadingDialog.dismiss();
        }
        
        // The values are VideoSearchThread's STATUS_ERROR, STATUS_FOUND and STATUS_EMPTY; any
        // other value goes straight to the cleanup below.
        if (status == VideoSearchThread.STATUS_ERROR) {
            StandardButtonDialogBase.showDialog(new CommunicationsErrorDialog(
                    AbsGeneralVideoResultsActivity.getSearchErrorContext(activity)), null,
                activity.resultsRunnable, activity.resultsRunnable);
        } else if (status == VideoSearchThread.STATUS_FOUND) {
            activity.videos = activity.searchTask.getResults();
            AbsGeneralVideoResultsActivity.displayVideos(activity);
        } else if (status == VideoSearchThread.STATUS_EMPTY) {
            // An empty playlist or top-50 lookup offers a retry: RetryRunnable calls startSearch
            // again, while the other button runs resultsRunnable.
            if (activity.isPlaylistIdEmpty() || activity.isTop50Empty()) {
                StandardButtonDialogBase.showResourceDialog(new CommunicationsErrorDialog(
                    AbsGeneralVideoResultsActivity.getRetryDialogContext(activity)),
                    new RetryRunnable(this), activity.resultsRunnable);
            } else {
                // The results view's own no-results text is shown and the list's empty view
                // hidden, so only one empty message appears.
                activity.noResultsView.setVisibility(View.VISIBLE);
                activity.getListView().getEmptyView().setVisibility(View.INVISIBLE);
            }
        }

        // Detaching means a later notification from the same thread no longer reaches this
        // callback.
        activity.searchTask.setListener(null);
        AbsGeneralVideoResultsActivity.resetSearch(activity);
    }
}
