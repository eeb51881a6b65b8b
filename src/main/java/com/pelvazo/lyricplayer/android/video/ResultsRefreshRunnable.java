package com.pelvazo.lyricplayer.android.video;

/**
 * Button action shared by the result dialogs; it closes the results screen.
 */
final class ResultsRefreshRunnable implements Runnable {
    final AbsGeneralVideoResultsActivity activity;

    ResultsRefreshRunnable(AbsGeneralVideoResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.unregisterFromPager();
    }
}
