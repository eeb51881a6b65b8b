/*
 * Flips shuffle once the service is ready, setting it to the opposite of what isRandom reports.
 * Any exception from either call is swallowed, so shuffle stays as it was.
 */
package com.pelvazo.lyricplayer.android.activity;

/**
 * Convenience action for toggling shuffle on the player
 */
final class ShuffleToggleAction implements ServiceListener {
    final MPDServiceManager host;

    ShuffleToggleAction(MPDServiceManager h) {
        host = h;
    }

    @Override
    public final void onServiceReady(com.pelvazo.lyricplayer.android.service.IPlayerService service) {
        try {
            service.setShuffle(!service.isRandom());

        } catch (Exception e) {
        }
    }
}
