package com.pelvazo.lyricplayer.android.activity;

import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;

import com.pelvazo.common.media.MPDStatus;

/**
 * Handler runs on UI thread and updates the app with state changes from the MPD service
 */
final class PlayerStatusHandler extends Handler {
    final MPDServiceManager host;

    /**
     * The no-argument Handler binds to the looper of the constructing thread, so this must be
     * created on the UI thread.
     */
    PlayerStatusHandler(MPDServiceManager h) {
        super();
        host = h;
    }

    @Override
    public final void handleMessage(Message msg) {
        // Codes must match the senders: 0 first status after connect, 1 status update, 2
        // elapsed-time poll, 3 resume.
        switch (msg.what) {
        case 1:
            // status update
            host.status = (MPDStatus) msg.obj;
            for (PlayerListener l : host.statusListeners) {
                l.onStatusChanged(host.status);
            }
            break;
        case 0:
            // first status after connecting: the connecting service becomes the current one
            host.connectedService = host.pendingService;
            host.pendingService = null;
            host.status = (MPDStatus) msg.obj;
            for (PlayerListener l : host.statusListeners) {
                l.onFullUpdate(host.status);
            }

            // run the actions that were waiting for the service
            while (host.connectionListeners.size() > 0) {
                // The head is run before it is removed, so an action queued while this loop runs
                // is also run here.
                host.connectionListeners.get(0).onServiceReady(host.connectedService);
                host.connectionListeners.remove(0);
            }

            break;

        case 3: {
            // tell our listeners to resume
            for (PlayerListener l : host.statusListeners) {
                l.onModeChanged();
            }
            break;
        }

        case 2:
            // elapsed time poll
            if (host.connectedService != null) {
                try {
                    // A RemoteException or a null service skips the reschedule below, so polling
                    // stops until message 2 is sent again.
                    long elapsedTime = host.connectedService.getPlayTime();
                    // Time listeners hear only changes; equal values from consecutive polls are
                    // dropped.
                    if (host.lastPosition != elapsedTime) {
                        for (TimeListener l : host.trackListeners) {
                            l.onTimeChanged(elapsedTime);
                        }
                    }
                    host.lastPosition = elapsedTime;

                    // a little sloppy to have this on the UI thread..
                    sendEmptyMessageDelayed(2, 500);

                } catch (RemoteException e) {
                }
            }
            break;

        default:
            break;
        }
    }
}
