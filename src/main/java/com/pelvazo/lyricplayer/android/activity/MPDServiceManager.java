/*
 * connect() starts and binds the service, creating a PlayerServiceConnection, a WeakPlayerCallback
 * and a PlayerStatusHandler that each hold this manager; disconnect() unregisters, unbinds and
 * clears all service state. The listener lists, status and last position are package-private
 * fields shared with those helpers. Connection listeners added before the service is ready are
 * queued, later ones are called at once. Message 2 on the handler is kept scheduled while track
 * listeners exist.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.lyricplayer.android.service.IPlayerService;
import com.pelvazo.lyricplayer.android.service.IStatusListener;
import com.pelvazo.lyricplayer.android.service.PelvaZoMPD;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds to the PelvaZoMPD service and fans connection, status and position events out to
 * registered listeners.
 */
public final class MPDServiceManager{
	
	IStatusListener serviceCallback;
	IPlayerService pendingService;
	/**
	 * Only a non-null connectedService counts as ready for adding listeners; pendingService is
	 * also torn down on disconnect.
	 */
	IPlayerService connectedService;
	
    MPDStatus status;
    final List<ServiceListener> connectionListeners = new ArrayList<ServiceListener>();
    final List<PlayerListener> statusListeners = new ArrayList<PlayerListener>();
    final List<TimeListener> trackListeners = new ArrayList<TimeListener>();

    private Context context;
    private PlayerServiceConnection serviceConnection;
    
    /**
     * -1 means no position is known yet, so new track listeners get no initial value.
     */
    long lastPosition = -1;

    final Handler handler = new PlayerStatusHandler(this);

    public MPDServiceManager(Context context) {
        this.context = context;
    }

    public final IPlayerService getService() {
        return connectedService;
    }

    public final void addConnectionListener(ServiceListener connectionListener) {
        // When connected the listener is called at once and not stored; otherwise it waits in
        // connectionListeners.
        if (connectedService != null) {
            connectionListener.onServiceReady(connectedService);
        } else {
            connectionListeners.add(connectionListener);
        }
    }

    public final void addTrackListener(TimeListener trackListener) {
        // Null and already registered listeners are ignored, so no listener is added twice.
        if ((trackListener != null) && !trackListeners.contains(trackListener)) {
            trackListeners.add(trackListener);

            // A new listener gets the last known position immediately instead of waiting for the
            // next message.
            if (lastPosition != -1) {
                trackListener.onTimeChanged(lastPosition);
            }
            // Removing before sending leaves exactly one message 2 queued, however many listeners
            // are added.
            handler.removeMessages(2);
            handler.sendEmptyMessage(2);
        }
    }

    public final void removeTrackListener(TimeListener trackListener) {
        if (trackListener != null) {
            trackListeners.remove(trackListener);
            // Position messages stop once the last track listener is removed.
            if (trackListeners.size() == 0) {
                handler.removeMessages(2);
            }
        }
    }

    public final void addStatusListener(PlayerListener statusListener) {
        if ((statusListener != null) && !statusListeners.contains(statusListener)) {
            statusListeners.add(statusListener);

            // A listener added while connected gets a full update with the current status at once;
            // one added before connecting gets none here.
            if (connectedService != null) {
                statusListener.onFullUpdate(status);
            }
        }
    }

    public final void removeStatusListener(PlayerListener statusListener) {
        if (statusListener != null) {
            statusListeners.remove(statusListener);
        }
    }

    public final void requestStatus() {
        // Like requestPosition, this queues an action until the service is ready, or runs it at
        // once when connected.
        addConnectionListener(new ShuffleToggleAction(this));
    }
    
    public final void requestPosition() {
        addConnectionListener(new RepeatModeToggleAction(this));
    }
    
    public final void connect() {
        serviceConnection = new PlayerServiceConnection(this);
        serviceCallback = new WeakPlayerCallback(this);

        final Intent service = new Intent(context, PelvaZoMPD.class);
        context.startService(service);
        context.bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        
        // disconnect() removes all messages, so reconnecting restarts position messages for
        // listeners still registered.
        if (trackListeners.size() > 0) {
            handler.sendEmptyMessage(2);
        }
    }

    public final void disconnect() {
        // A service bound but not yet marked connected is treated as connected so its callback is
        // unregistered too.
        if (pendingService != null) {
            connectedService = pendingService;
        }
        
        if (connectedService != null) {
            // Exceptions are swallowed so teardown continues even when the remote side is already
            // gone.
            try {
                connectedService.unregisterListener(serviceCallback);
            } catch (Exception e) {
            }
            connectedService = null;
        }
        pendingService = null;
        status = null;
        serviceCallback = null;

        if (serviceConnection != null) {
            // The connection is detached before unbinding; unbind failures are ignored so the
            // field is still cleared.
            serviceConnection.detach();
            try {
                context.unbindService(serviceConnection);
            } catch (Exception e) {
            }
            serviceConnection = null;
        }
        // Drops any queued message 2 so no position work runs after disconnecting.
        handler.removeCallbacksAndMessages(null);
    }
}
