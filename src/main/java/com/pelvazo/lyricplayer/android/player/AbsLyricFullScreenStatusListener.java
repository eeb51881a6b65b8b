/*
 * Forwards player status callbacks to the full-screen lyric activity's sync helper. A full update
 * also starts the activity's sync task first, and mode changes are ignored.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.lyricplayer.android.activity.PlayerListener;

final class AbsLyricFullScreenStatusListener implements PlayerListener {
    final AbsLyricFullScreenActivity activity;

    AbsLyricFullScreenStatusListener(AbsLyricFullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onModeChanged() {
    }

    @Override
    public void onFullUpdate(MPDStatus status) {
        // The sync task is started before the new status is applied.
        activity.startSyncTask();
        activity.syncHelper.updateStatus(status);
    }

    @Override
    public void onStatusChanged(MPDStatus status) {
        activity.syncHelper.updateStatus(status);
    }
}
