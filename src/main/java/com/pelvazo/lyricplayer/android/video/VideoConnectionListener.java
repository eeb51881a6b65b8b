/*
 * Rebuilds MainVideoActivity's list when a media scan finishes, so the local-video count row is
 * queried again; the start of a scan needs no work.
 */
package com.pelvazo.lyricplayer.android.video;

import com.pelvazo.common.events.MediaScannerReceiver;

final class VideoConnectionListener extends MediaScannerReceiver {
    final MainVideoActivity activity;

    VideoConnectionListener(MainVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMediaScanStarted() {}

    @Override
    public final void onMediaScanFinished() {
        activity.refreshAdapter();
    }
}
