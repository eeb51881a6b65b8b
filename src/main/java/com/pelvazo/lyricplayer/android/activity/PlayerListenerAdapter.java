/*
 * Copies player reports into the owning state manager's observables. Status reports set song,
 * status and mode; mode changes query the player service for shuffle and repeat; full updates do
 * both.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.os.RemoteException;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.lyricplayer.android.service.IPlayerService;

final class PlayerListenerAdapter implements PlayerListener {
    final ActivityStateManager owner;

    PlayerListenerAdapter(ActivityStateManager owner) {
        this.owner = owner;
    }

    @Override
    public final void onStatusChanged(MPDStatus mpdStatus) {
        owner.songState.updateValue(mpdStatus.toSong());
        owner.playerStatusState.updateValue(mpdStatus.status);
        owner.playerModeState.updateValue(mpdStatus.mode);
    }

    @Override
    public final void onModeChanged() {
        // When the service is null, shuffle and repeat keep their previous values.
        IPlayerService service = owner.activity.getPlaybackHelper().getService();
        if (service != null) {
            // Each query has its own try block, so a RemoteException from isRandom still lets the
            // repeat mode update.
            try {
                owner.shuffleState.updateValue(service.isRandom());
            } catch (RemoteException e) { }
            try {
                owner.repeatState.updateValue(service.getRepeatMode());
            } catch (RemoteException e) { }
        }
    }

    @Override
    public final void onFullUpdate(MPDStatus mpdStatus) {
        // Makes the same three updates as onStatusChanged, followed by the same service queries as
        // onModeChanged.
        owner.songState.updateValue(mpdStatus.toSong());
        owner.playerStatusState.updateValue(mpdStatus.status);
        owner.playerModeState.updateValue(mpdStatus.mode);

        IPlayerService service = owner.activity.getPlaybackHelper().getService();
        if (service != null) {
            try {
                owner.shuffleState.updateValue(service.isRandom());
            } catch (RemoteException e) { }
            try {
                owner.repeatState.updateValue(service.getRepeatMode());
            } catch (RemoteException e) { }
        }
    }
}
