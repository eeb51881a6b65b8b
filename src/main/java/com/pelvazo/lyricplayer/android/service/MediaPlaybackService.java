package com.pelvazo.lyricplayer.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.pelvazo.common.model.Song;

/**
 * Provides a binding to the MPD service
 */
public class MediaPlaybackService extends Service {

	IPlayerService playbackService = null;
	
	private final com.android.music.IMediaPlaybackService.Stub playbackCallback = new MediaPlaybackBinder(this);

	private ServiceConnection connection = new MediaPlaybackServiceConnection(this);

	/**
	 * The song of the connected player service, or null if there is none.
	 */
	Song getCurrentSong() throws RemoteException {
		// getStatus is a remote call made twice and can throw RemoteException.
		return this.playbackService != null && this.playbackService.getStatus() != null
				? this.playbackService.getStatus().toSong() : null;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return this.playbackCallback;
	}
	
	final void broadcastConnectionStatus(boolean connected) {

		// Clients learn the connection state only from this broadcast: true on start when already
		// connected, and on rebind; false on destroy.
		Intent intent = new Intent("com.motorola.cmp.mediaplaybackservicestatus");
		intent.putExtra("connected", connected);

		sendBroadcast(intent);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// If there is a running service, try to notify caller immediately
		if (null != this.playbackService) {
			broadcastConnectionStatus(true);
		} 
		return START_NOT_STICKY;
	}
	
	@Override
	public void onRebind(Intent intent) {
		broadcastConnectionStatus(true);
	}

	@Override
	public void onDestroy() {
		broadcastConnectionStatus(false);

		unbindService(this.connection);

		super.onDestroy();
	}

	@Override
	public void onCreate() {
		Context context = this;
		Intent intent = new Intent();
		intent.setClass(context, PelvaZoMPD.class);
		// Stops at once if PelvaZoMPD cannot be bound.
		if (!bindService(intent, this.connection, Context.BIND_AUTO_CREATE)) {
			stopSelf();
		}
	}

}
