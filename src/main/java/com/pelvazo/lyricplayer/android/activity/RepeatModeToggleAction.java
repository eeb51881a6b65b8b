/*
 * Cycles the player's repeat mode one step when run as a service-ready action. It reads the
 * current mode from the service and writes back the next one, so repeated runs go NONE, PLAYLIST,
 * ONE_MEDIA and back to NONE.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.os.RemoteException;

import com.pelvazo.common.media.PlayerRepeatMode;

/**
 * Convenience action for toggling the repeat mode on the player
 */
final class RepeatModeToggleAction implements ServiceListener {
    final MPDServiceManager host;

    RepeatModeToggleAction(MPDServiceManager h) {
        host = h;
    }

    @Override
    public final void onServiceReady(com.pelvazo.lyricplayer.android.service.IPlayerService service) {
        try {
            PlayerRepeatMode mode = service.getRepeatMode();
            PlayerRepeatMode newMode;
            if (mode == PlayerRepeatMode.NONE) {
                newMode = PlayerRepeatMode.PLAYLIST;

            } else if (mode == PlayerRepeatMode.PLAYLIST) {
                newMode = PlayerRepeatMode.ONE_MEDIA;

            } else {
                newMode = PlayerRepeatMode.NONE;
            }
            service.setRepeatMode(newMode);

        } catch (RemoteException e) {
            // ignore
        }
    }
}
