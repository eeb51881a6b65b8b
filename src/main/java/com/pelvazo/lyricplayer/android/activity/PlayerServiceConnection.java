package com.pelvazo.lyricplayer.android.activity;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelvazo.lyricplayer.android.service.PelvaZoMPDStub;

import java.lang.ref.WeakReference;

/**
 * When MPD Service binds/unbinds: hands the service to the owner on connect and
 * clears the owner's service state on disconnect
 */
final class PlayerServiceConnection implements ServiceConnection {

    // weak reference to the owner
    private WeakReference<MPDServiceManager> ownerRef = null;

    /**
     * Weak, so the connection does not keep the manager alive.
     */
    public PlayerServiceConnection(MPDServiceManager own) {
        ownerRef = new WeakReference<MPDServiceManager>(own);
    }

    /**
     * Service callback for successful connect
     * Run on UI thread
     */
    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        MPDServiceManager host = null;
        if (ownerRef != null) {
            host = ownerRef.get();
        }
        if (host != null) {
            // Held as connecting until the handler processes message 0, which promotes it to
            // connectedService.
            host.pendingService = PelvaZoMPDStub.asInterface(service);
            try {
                // register our callback, then post the current status to the handler
                host.pendingService.registerListener(host.serviceCallback);
                // If registering or getStatus throws, message 0 is never sent and the service
                // stays only connecting.
                host.handler.sendMessage(host.handler.obtainMessage(0,
                                                        host.pendingService.getStatus()));
            } catch (Exception e) {
            }

            // start the time checker if there are listeners present
            if (host.trackListeners.size() > 0) {
                // Removing first keeps a single poll chain running.
                host.handler.removeMessages(2);
                host.handler.sendEmptyMessage(2);
            }
        }
    }

    /**
     * Callback when service goes down
     * Run on UI thread
     */
    @Override
    public final void onServiceDisconnected(ComponentName name) {
        MPDServiceManager host = null;
        if (ownerRef != null) {
            host = ownerRef.get();
        }
        if (host != null) {
            host.pendingService = null;
            host.connectedService = null;
            host.status = null;
            // A null token drops every pending message, including the poll and an unprocessed
            // connect.
            host.handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Drops the reference to the owner
     */
    public final void detach() {
        // After this, both callbacks do nothing.
        ownerRef = null;
    }
}
