/*
 * Callback that is handed the player service once it is ready for use.
 */
package com.pelvazo.lyricplayer.android.activity;

import com.pelvazo.lyricplayer.android.service.IPlayerService;

public interface ServiceListener {
    void onServiceReady(IPlayerService service);
}
