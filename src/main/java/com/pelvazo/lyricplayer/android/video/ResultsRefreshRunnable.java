package com.pelvazo.lyricplayer.android.video;

/**
 * Button action shared by the result dialogs; it forwards to onDialogDismissed.
 */
final class ResultsRefreshRunnable implements Runnable {
    final AbsGeneralVideoResultsActivity activity;

    ResultsRefreshRunnable(AbsGeneralVideoResultsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.onDialogDismissed();
    }
}
