/*
 * Callbacks for player changes: status updates, mode changes, and full updates carrying a status.
 */
package com.pelvazo.lyricplayer.android.activity;

import com.pelvazo.common.media.MPDStatus;

public interface PlayerListener {
    void onStatusChanged(MPDStatus mpdStatus);
    void onModeChanged();
    void onFullUpdate(MPDStatus mpdStatus);
}
