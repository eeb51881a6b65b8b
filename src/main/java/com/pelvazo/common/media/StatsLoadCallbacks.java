/*
 * Media-scan receiver for StatsManager: a scan start sets paused, and a scan finish starts a fresh
 * stats load and then clears paused.
 */
package com.pelvazo.common.media;

import com.pelvazo.common.events.MediaScannerReceiver;

final class StatsLoadCallbacks extends MediaScannerReceiver {
    final StatsManager manager;

    StatsLoadCallbacks(final StatsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onMediaScanFinished() {
        this.manager.startLoader();
        this.manager.paused = false;
    }

    @Override
    public final void onMediaScanStarted() {
        this.manager.paused = true;
    }
}
