/*
 * On an action, refreshes the full-screen activity's sync controls. It starts the sync task only
 * when the lyric view's sync controller is both active and running.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.common.model.ActionListener;

final class LyricFullScreenListener implements ActionListener {
    final AbsLyricFullScreenActivity activity;

    LyricFullScreenListener(AbsLyricFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAction() {
        activity.updateSyncControls();
        if (activity.lyricView.getSyncController().isActive()
                && activity.lyricView.getSyncController().isRunning()) {
            activity.startSyncTask();
        }
    }
}
