package com.pelvazo.lyricplayer.android.activity;

import android.os.RemoteException;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.lyricplayer.android.service.StatusListenerStub;

import java.lang.ref.WeakReference;

/**
 * Holds the manager weakly so references to this stub do not keep it alive; callbacks after
 * collection are dropped.
 */
final class WeakPlayerCallback extends StatusListenerStub {
    private WeakReference<MPDServiceManager> viewRef = null;

    public WeakPlayerCallback(MPDServiceManager view) {
        this.viewRef  = new WeakReference<MPDServiceManager>(view);
    }

    @Override
    public final void onStatusChanged(MPDStatus status) throws RemoteException {
        MPDServiceManager view = viewRef != null ? viewRef.get() : null;
        if (view != null) {
            // Hands the status to the manager's handler; message codes 1 and 3 must match what
            // that handler expects.
            view.handler.sendMessage(view.handler.obtainMessage(1, status));
        }
    }

    @Override
    public final void onChanged() throws RemoteException {
        MPDServiceManager view = viewRef != null ? viewRef.get() : null;
        if (view != null) {
            view.handler.sendMessage(view.handler.obtainMessage(3));
        }
    }
}
