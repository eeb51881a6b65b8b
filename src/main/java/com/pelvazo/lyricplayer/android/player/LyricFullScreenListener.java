package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.common.model.ActionListener;

final class LyricFullScreenListener implements ActionListener {
    final AbsLyricFullScreenActivity activity;

    LyricFullScreenListener(AbsLyricFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStateChanged() {
        activity.updateSyncControls();
        // Resyncs only when sync is enabled and its timer is running; the controls are updated in
        // every case.
        if (activity.lyricView.getModel().getSyncState().isEnabled()
                && activity.lyricView.getModel().getSyncState().getTimer().isRunning()) {
            AbsLyricFullScreenActivity.refreshLyricSync(activity);
        }
    }
}
