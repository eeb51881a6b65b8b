/*
 * Tracks the song an outside player reports, fetches its lyrics through the app's lyric cache, and
 * shows or removes a lyrics notification to match. Each start command may carry a song extra that
 * goes to updateSong. A new song replaces the current one and cancels any pending lyric request
 * before a new one starts, and the lyric callback later calls onLyricsAvailable. On API 14 and up
 * it also registers a remote control display with AudioManager by reflection when started, and
 * unregisters it in onDestroy.
 */
package com.pelvazo.lyricplayer.android.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.IRemoteControlDisplay;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.cache.Cancellable;
import com.pelvazo.lyricplayer.android.common.NotificationHelper;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

public class ExternalMusicService extends Service {
	private Song song;
	/**
	 * Handle of the pending lyric lookup; it is cancelled before a newer lookup starts and in
	 * onDestroy, so this service keeps at most one lookup pending.
	 */
	Cancellable lyricRequest;
	Handler handler = new Handler();

	private IRemoteControlDisplay remoteDisplay = new RemoteControlListener(this);

	@Override
	public IBinder onBind(Intent intent) {
		return new ExternalMusicServiceBinder(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);

		// Registration failures are swallowed, so the service still tracks songs from intents when
		// these methods are absent; the bitmap size call is tried only after registration
		// succeeded.
		if (14 <= Build.VERSION.SDK_INT) {
			// hidden AudioManager API, reached through reflection
			AudioManager amgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			try {
				AudioManager.class.getMethod(
                        "registerRemoteControlDisplay",
                        IRemoteControlDisplay.class
                 ).invoke(amgr,remoteDisplay );
				try{
					final int RC_SIZE = 50;
					AudioManager.class.getMethod(
                            "remoteControlDisplayUsesBitmapSize",
                            IRemoteControlDisplay.class,
                            int.class,
                            int.class
                    ).invoke(amgr, remoteDisplay, RC_SIZE, RC_SIZE);
				} catch( Exception e ){
					// ignored
				}
			} catch (Exception e) { 
				// ignored
			}
		}
		if (intent != null) {
			updateSong((Song) intent.getSerializableExtra("song"));
		}
		// START_STICKY lets the system restart the service with a null intent, which the null
		// check above tolerates.
		return START_STICKY;
	}

	public final Song getSong() {
		return song;
	}

	final void updateSong(Song song) {

		LyricPlayerLib app = (LyricPlayerLib) getApplication();
		PreferenceTools prefs = app.getPreferences();

		boolean isLyricsEnabled = prefs.isEventsLyricsEnabled();
		//No new song: only refresh the notification state, if lyrics are enabled
		if (song == null || song.isIncomplete() || song.equals(this.song)) {
			if( isLyricsEnabled ){
				refreshMediaState();
			}
			return;
		}
		this.song = song;

		//If lyrics are not enabled, nothing is fetched
		if( !isLyricsEnabled ){
			return;
		}

		if( this.lyricRequest != null ){
			this.lyricRequest.cancel();
		}
		this.lyricRequest = app.requireDataCache().getLyricCache().getLyrics(
				song,
				prefs.getDefaultLanguageCode(),
				new LyricLoadCallback(this, song)
		);
	}

	/**
	 * Lyrics of the current song have arrived (from the cache or the network): the notification
	 * is shown at once, not only when the load has finished.
	 */
	final void onLyricsAvailable() {
		refreshMediaState();
	}

	final void refreshMediaState() {
		AudioManager amgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Shown only while music is playing and the current song is not marked checked.
		if (amgr.isMusicActive() && this.song != null && !this.song.checked) {
			NotificationHelper.showLyricsNotification(this,this.song);
		} else {
			// nothing to show: remove the lyrics notification
			NotificationHelper.cancelLyricsNotification(this.getApplicationContext());
		}
	}


	@Override
	public void onDestroy() {
		if( this.lyricRequest != null ){
			this.lyricRequest.cancel();
		}
		this.handler.removeCallbacksAndMessages(null);

		if( 14 <= Build.VERSION.SDK_INT ) {
			AudioManager amgr = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			 try {
				 AudioManager.class.getMethod(
                         "unregisterRemoteControlDisplay",
                         IRemoteControlDisplay.class
                  ).invoke(amgr,remoteDisplay );
			 } catch (Exception e) { 
				 // ignored
			 }
		 }
		super.onDestroy();
	}

}
