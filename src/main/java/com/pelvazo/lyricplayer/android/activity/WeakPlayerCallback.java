/*
 * Relays player-service callbacks to an MPDServiceManager's handler as messages, holding the
 * manager only weakly so the callback does not keep it alive. Once the manager is collected,
 * callbacks are ignored.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.os.RemoteException;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.lyricplayer.android.service.StatusListenerStub;

import java.lang.ref.WeakReference;

final class WeakPlayerCallback extends StatusListenerStub {
    private WeakReference<MPDServiceManager> managerRef = null;

    public WeakPlayerCallback(MPDServiceManager manager) {
        this.managerRef  = new WeakReference<MPDServiceManager>(manager);
    }

    @Override
    public final void onStatusChanged(MPDStatus status) throws RemoteException {
        MPDServiceManager manager = managerRef != null ? managerRef.get() : null;
        if (manager != null) {
            // Sending through the handler moves the work onto the handler's thread; code 1 carries
            // the status as the message object, while onChanged sends code 3 with no object.
            manager.handler.sendMessage(manager.handler.obtainMessage(1, status));
        }
    }

    @Override
    public final void onChanged() throws RemoteException {
        MPDServiceManager manager = managerRef != null ? managerRef.get() : null;
        if (manager != null) {
            manager.handler.sendMessage(manager.handler.obtainMessage(3));
        }
    }
}
