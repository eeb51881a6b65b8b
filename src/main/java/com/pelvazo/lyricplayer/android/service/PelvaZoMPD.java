/*
 * Runs playback as an Android service around one MPDController and pushes its status out to bound
 * clients, other apps, the widget, the notification and the system remote-control client.
 * notifyStatusListeners fans a status out: it moves the service in or out of the foreground,
 * refreshes the remote control and calls each registered IStatusListener under lock.
 * notifyStatusChanged sends the stock-player and SDK broadcasts. A Handler batches listener
 * updates through CMD_NOTIFY_LISTENERS and runs the idle timer and the delayed notification stop.
 * State is restored from AppStateStore in onCreate and saved under CACHE_KEY_PELVAZO before an
 * idle, unbound, stopped service stops itself.
 */
package com.pelvazo.lyricplayer.android.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.cache.AppStateStore;
import com.pelvazo.common.media.AbstractSongPlaylist;
import com.pelvazo.common.media.MPDController;
import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.media.MPDStatus.MODE;
import com.pelvazo.common.media.MPDStatus.STATUS;
import com.pelvazo.common.media.MPDStatusListener;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.media.RemoteControlClientCompat;
import com.pelvazo.common.media.MetadataEditorCompat;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.common.CrashReportHandler;
import com.pelvazo.lyricplayer.android.common.IntentUriHandler;
import com.pelvazo.lyricplayer.android.common.NotificationHelper;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.receiver.HeadsetButtonProcessor;
import com.pelvazo.lyricplayer.android.receiver.LyricWidgetProvider;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class PelvaZoMPD extends Service {

	/**
	 * Where the last command came from; handleCommand stores it from the intent extra, and
	 * invalidateNotifications keeps the notification posted while paused when the origin is
	 * NOTIFICATION.
	 */
	public enum CommandOrigin {
		NONE, BINDER, HEADSET, WIDGET, NOTIFICATION,
	}

	/**
	 * Handler message codes; scheduleStatusUpdate keeps at most one CMD_NOTIFY_LISTENERS pending,
	 * resetIdleTimer restarts CMD_IDLE_TIMER, and invalidateNotifications queues
	 * CMD_STOP_NOTIFICATION when not playing.
	 */
	static final int CMD_NOTIFY_LISTENERS = 1;
	static final int CMD_IDLE_TIMER = 2;
	static final int CMD_STOP_NOTIFICATION = 6;
	/**
	 * 60000 ms (one minute) serves both as the idle delay and as the delay before a paused
	 * notification is stopped; BATCH_UPDATE_DELAY merges status bursts within 100 ms.
	 */
	static final long IDLE_TIMEOUT = 60000L;
	static final long BATCH_UPDATE_DELAY = 100L;

	/**
	 * Weak, so the static helpers can reach the live service without keeping it alive;
	 * finishService and onDestroy set it to null.
	 */
	private static WeakReference<PelvaZoMPD> instance;

	RemoteControlClientCompat remoteControl;
	HeadsetButtonProcessor headsetProcessor;

	MPDController controller;
	Handler handler;
	ListenerRegistry<IStatusListener> callbacks;
	private Cursor cursor;
	private final BroadcastReceiver shutdownReceiver;
	private final MPDStatusListener playerListener;
	/**
	 * Set whenever the now-playing notification is posted; updateForeground is only reached from
	 * invalidateNotifications when this is set.
	 */
	boolean notificationShown;
	/**
	 * Changed only in notifyStatusListeners, under lock, when the playing state flips.
	 */
	boolean foreground; // Is this service a foreground service?
	/**
	 * Set by finishService and onDestroy; invalidateNotifications and updateForeground do nothing
	 * afterwards.
	 */
	private boolean destroyed;

	private ServiceBinder binder = null;
	/**
	 * True between onBind or onRebind and onUnbind; shutdownIfIdle will not stop a bound service,
	 * and scrobbleIfNeeded picks its time source by it.
	 */
	boolean bound = false;
	/**
	 * Guards the callbacks broadcasts and the foreground transitions so begin/finishBroadcast
	 * pairs do not interleave.
	 */
	Object lock = new Object();
	/**
	 * ScrobbleLoader tasks in flight, kept so onDestroy can cancel them; iteration needs the
	 * explicit synchronized block used there.
	 */
	List<ScrobbleLoader> listeners = Collections.synchronizedList(new ArrayList<ScrobbleLoader>());

	/**
	 * Per-song art and art path, keyed by Song equality and sized to 3 entries in onCreate.
	 */
	android.support.v4.util.LruCache<Song, PlaybackData> playbackDataCache;

	public PelvaZoMPD() {
		shutdownReceiver = new StopReceiver(this);
		playerListener = new PlayerListener(this);
	}

	// Sends the status in the format of the stock music player's broadcasts
	void broadcastMusicStatus(MPDStatus status) {
		// A finished-song status sends no broadcast at all.
		if (status.status != STATUS.SONG_FINISHED) {
			String state;
			String action;
			// BUFFERING counts as playing; every status other than PLAYING, BUFFERING and PAUSED
			// is reported as stopped.
			switch (status.status) {
			case BUFFERING:
			case PLAYING:
				action = "com.android.music.metachanged";
				state = "playing";
				break;
			case PAUSED:
				action = "com.android.music.playerpaused";
				state = "paused";
				break;
			default:
				state = "stopped";
				action = "com.android.music.playerstopped";
				break;
			}
			Song song = status.toSong();
			Intent intent = new Intent(action);
			intent.putExtra("status", state);
			intent.putExtra("id", String.valueOf(song.songId));
			intent.putExtra("artist", MediaStoreQueries.localizeUnknown(this, song.artist, StringResources.unknown_artist));
			intent.putExtra("album", MediaStoreQueries.localizeUnknown(this, song.album, StringResources.unknown_album));
			intent.putExtra("track", MediaStoreQueries.localizeUnknown(this, song.title, StringResources.unknown_track));
			// Without a playlist both track fields are sent as "0".
			AbstractSongPlaylist playlist = controller.getPlaylist();
			if (playlist != null) {
				intent.putExtra("trackno", String.valueOf(playlist.getPosition()));
				intent.putExtra("totaltrack", String.valueOf(playlist.getSize()));
			}
			else {
				intent.putExtra("trackno", "0");
				intent.putExtra("totaltrack", "0");
			}
			// Times go out as decimal strings, like every other value in this intent.
			intent.putExtra("duration", String.valueOf(status.totalTime));
			intent.putExtra("position", String.valueOf(status.elapsedTime));
			intent.putExtra("filename", song.path);
			intent.putExtra("source", getApplicationContext().getPackageName());
			sendBroadcast(intent);
		}
	}

	// The status changed: tell other apps in the stock player's and the SDK's broadcasts
	void notifyStatusChanged() {
		// Both broadcasts are built from the same status object.
		MPDStatus status = controller.getStatus();
		broadcastMusicStatus(status);
		broadcastSdkState(status);
	}

	void removeScrobbleLoader(ScrobbleLoader loader) {
		listeners.remove(loader);
	}

	// Media buttons and the remote control stay active while a client is bound or playback is going on
	void refreshPlaybackControls() {
		boolean active = false;
		// Drops any batched listener update still queued.
		handler.removeMessages(CMD_NOTIFY_LISTENERS);
		boolean hasListeners;
		synchronized (lock) {
			ListenerRegistry<IStatusListener> registry = callbacks;
			// The begin/finish pair is used only to count registered listeners and must stay
			// balanced.
			int count = registry.beginBroadcast();
			registry.finishBroadcast();
			hasListeners = count > 0;
		}
		// Parsed as (bound && hasListeners) || playing || active; a bound client with no listeners
		// and a stopped player leaves the controls inactive.
		if (bound && hasListeners || controller.isPlaying() || controller.isActive()) {
			active = true;
		}
		headsetProcessor.setActive(active);
		if (remoteControl != null) {
			remoteControl.setActive(active);
			// Metadata is pushed only if the remote control accepted activation.
			if (remoteControl.getActive()) {
				updateRemoteControl(controller.getStatus());
			}
		}
	}

	void broadcastSdkState(MPDStatus status) {
		// Nothing is sent until both status and mode are known.
		if (status.status != null && status.mode != null) {
			String packageName = getPackageName();
			// The action is prefixed with this package's name, so each installed package sends its
			// own action.
			Intent intent = new Intent(packageName + ".event.STATE");
			Bundle bundle = new Bundle();
			Song song = status.toSong();
			Date date = new Date();
			bundle.putString("com.pelvazo.sdk.android.status.playerMode", status.mode.name());
			bundle.putString("com.pelvazo.common.android.status.state", status.status.name());
			bundle.putString("android.intent.extra.userUuid", getPreferenceTools().getWikiUuid());
			// SHOUTCAST sends station, title and artist; LOCAL sends full track details; other
			// modes carry only mode, state and user id.
			if (status.mode == MODE.SHOUTCAST) {
				bundle.putString("android.intent.extra.title", status.title);
				bundle.putString("android.intent.extra.shoutcastStation", status.sourceUrl);
				bundle.putString("android.intent.extra.artist", status.artist);
			}
			else if (status.mode == MODE.LOCAL) {
				bundle.putString("android.intent.extra.album", song.album);
				bundle.putString("android.intent.extra.artist", song.artist);
				bundle.putString("android.intent.extra.title", song.title);
				// A remote id with non-whitespace text is sent as the album art value ahead of any
				// cached local art path.
				if (StringUtils.containsNonWhitespace(song.remoteId)) {
					bundle.putString("android.intent.extra.albumArt", song.remoteId);
				}
				else {
					PlaybackData data = playbackDataCache.get(song);
					if (data != null && !TextUtils.isEmpty(data.artPath)) {
						bundle.putString("android.intent.extra.albumArt", data.artPath);
					}
				}
				// Duration is narrowed to int, while elapsed time and send time stay long.
				bundle.putInt("android.intent.extra.duration", (int) status.totalTime);
				bundle.putLong("android.intent.extra.elapsedTime", status.elapsedTime);
				bundle.putLong("com.pelvazo.sdk.android.status.sendTime", date.getTime());
				bundle.putInt("android.intent.extra.albumID", song.albumId);
				bundle.putInt("android.intent.extra.artistID", song.artistId);
				bundle.putInt("android.intent.extra.songID", song.songId);
				bundle.putString("android.intent.extra.filePath", song.path);
			}
			intent.putExtras(bundle);
			// Sticky, so a receiver registered later still gets the last state.
			sendStickyBroadcast(intent);
		}
	}

	void notifyStatusListeners(MPDStatus status) {
		synchronized (lock) {
			STATUS state;
			// A null status is treated as STOPPED for the foreground decision.
			if (status != null) {
				state = status.status;
			}
			else {
				state = STATUS.STOPPED;
			}
			boolean playing = state == STATUS.PLAYING || state == STATUS.BUFFERING;
			// Foreground changes only on a transition; a second PLAYING status while already
			// foreground skips this block.
			if (foreground != playing) {
				if (playing) {
					PlaybackData data = playbackDataCache.get(status.toSong());
					startForeground(NotificationHelper.nowPlayingNotificationId,
							NotificationHelper.createNowPlayingNotification(this, status, data != null ? data.art : null));
					notificationShown = true;
				}
				else {
					// false keeps the notification visible after playback stops being active.
					stopForeground(false);
				}
				foreground = playing;
			}
			scheduleStatusUpdate();
			updateRemoteControl(status);
			int count = callbacks.beginBroadcast();
			for (int i = 0; i < count; i++) {
				// A failing listener is skipped so the others still get the status.
				try {
					callbacks.getBroadcastItem(i).onStatusChanged(status);
				}
				catch (RemoteException ignore) {
				}
			}
			callbacks.finishBroadcast();
		}
	}

	// Scrobbles once more than half of the song (or 4 minutes) was played
	void scrobbleIfNeeded(MPDStatus status) {
		// Time rule: tracks over 30 s qualify past half or past 240000 ms, e.g. 200000 ms
		// qualifies at 100001 ms and 600000 ms at 240001 ms. SHOUTCAST or sourceType 4 skip the
		// time rule; artist and title must pass isKnownArtist.
		if ((status.totalTime > 30000L && (status.elapsedTime > status.totalTime / 2L || status.elapsedTime > 240000L)
				|| status.mode == MODE.SHOUTCAST || status.sourceType == 4)
				&& MediaStoreUtils.isKnownArtist(status.artist)
				&& MediaStoreUtils.isKnownArtist(status.title)) {
			MPDStatus snapshot = status.copy();
			PelvaZoProtocol api = ((LyricPlayerLib)getApplication()).getApiClient();
			// Bound clients refresh elapsed time now, otherwise the controller's played total is
			// used; ms are truncated to seconds, so 95500 becomes 95.
			int listenSeconds = (int) ((bound ? controller.updateElapsed(System.currentTimeMillis(), false)
					: controller.getPlayedMillis()) / 1000L);
			ScrobbleLoader loader = new ScrobbleLoader(this, getApplicationContext(), api, snapshot, listenSeconds);
			// Kept so onDestroy can cancel it; removeScrobbleLoader takes it out again.
			listeners.add(loader);
			loader.execute();
			// and to last.fm, when its scrobbling is on
			controller.startCredentialsThread();
		}
	}

	LyricPlayerLib getLyricPlayerApp() {
		return (LyricPlayerLib)getApplication();
	}

	void saveCurrentState() {
		// A null state makes saveState ask the controller for its current state.
		saveState(CACHE_KEY_PELVAZO, null);
	}

	void notifyListenersRefresh() {
		synchronized (lock) {
			int count = callbacks.beginBroadcast();
			for (int i = 0; i < count; i++) {
				try {
					// Same per-listener error handling as notifyStatusListeners, but with
					// onChanged.
					callbacks.getBroadcastItem(i).onChanged();
				}
				catch (RemoteException ignore) {
				}
			}
			callbacks.finishBroadcast();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding restarts the idle timer and blocks shutdownIfIdle until unbind.
		bound = true;
		resetIdleTimer();
		// One binder is created lazily and reused across binds.
		if (binder == null) {
			binder = new ServiceBinder(this);
		}
		// true on bind and rebind, false on unbind.
		controller.updateElapsed(System.currentTimeMillis(), true);
		scheduleStatusUpdate();
		return binder;
	}

	CommandOrigin commandOrigin;

	@Override
	public void onCreate() {
		super.onCreate();
		// NONE until a command carries an origin extra.
		commandOrigin = CommandOrigin.NONE;
		handler = new Handler();
		PreferenceTools prefTools = getPreferenceTools();

		MediaStoreQueries.setIgnoredArticles(getString(StringResources.fastscroll_stop_prefixes));

		LyricPlayerLib app = (LyricPlayerLib)getApplication();
		String appVersion = app.getPackageVersionName();

		Thread.setDefaultUncaughtExceptionHandler(
				new CrashReportHandler(
						this, Thread.getDefaultUncaughtExceptionHandler(),
						app.getTaskQueue(), prefTools, app));

		// From here handler receives the CMD_ messages used throughout this class.
		handler = new CommandHandler(this);
		// Three entries: the current song and a little history.
		playbackDataCache = new android.support.v4.util.LruCache<Song, PlaybackData>(3);

		controller = new MPDController(this, prefTools, prefTools, "MusicApp", appVersion);
		controller.setStatusListener(playerListener);

		// Held open until onDestroy closes it.
		cursor = MediaStoreQueries.queryMusicCount(getApplicationContext());

		IntentFilter f = new IntentFilter(Intent.ACTION_SHUTDOWN);
		// Unregistered in onDestroy.
		registerReceiver(shutdownReceiver, f);

		// Make BT/wired button events work
		headsetProcessor = new HeadsetEventHandler(this, this, controller.getAudioManager());

		// Create the remote control client
		remoteControl = RemoteControlClientCompat.create(this, controller.getAudioManager(), headsetProcessor.getComponentName());

		// Register all status callbacks
		callbacks = new RefreshTask(this);

		// If we had an autosaved state, restore it to the MPDController.
		MPDController.SaveState state =
				(MPDController.SaveState)AppStateStore.loadState(getApplicationContext(), CACHE_KEY_PELVAZO);
		// With no saved state, restoreState receives null.
		if (state != null) {
			new StringBuilder("Dethawed status from state: ").append(state.status);
			if (state.playlist != null) {
				try {
					// A playlist that fails verify resets the state to a fresh status, no playlist
					// and not busy.
					state.playlist.verify();
				}
				catch (Exception ex) {
					state.status = new MPDStatus();
					state.playlist = null;
					state.busy = false;
				}
			}
		}
		controller.restoreState(state);

		// Store the instance in a static weak reference
		instance = new WeakReference<PelvaZoMPD>(this);
	}

	@Override
	public boolean onUnbind(Intent intent) {
		super.onUnbind(intent);
		// Clearing bound lets shutdownIfIdle stop the service once playback is stopped.
		bound = false;
		resetIdleTimer();
		controller.updateElapsed(System.currentTimeMillis(), false);
		scheduleStatusUpdate();
		// The service may live on after the UI that created it goes away.
		return true;
	}

	@Override
	public void onRebind(Intent intent) {
		super.onRebind(intent);
		// Same steps as onBind, reached because onUnbind returned true.
		resetIdleTimer();
		bound = true;
		controller.updateElapsed(System.currentTimeMillis(), true);
		scheduleStatusUpdate();
	}

	final void resetIdleTimer() {
		// Remove then send, so only one idle message is pending and it fires 60 s after the latest
		// call.
		handler.removeMessages(CMD_IDLE_TIMER);
		handler.sendEmptyMessageDelayed(CMD_IDLE_TIMER, IDLE_TIMEOUT);
	}

	final boolean shutdownIfIdle() {
		try {
			// Stops only when no client is bound and the controller is stopped; otherwise false
			// and the service keeps running.
			if (!bound && controller.isStopped()) {
				// Read before the stored row is deleted, so a dirty state is written back afresh.
				boolean saveState = controller.isStateDirty();
				// If the database cannot be opened the delete is skipped, but saving and finishing
				// still go ahead.
				removeSavedState: {
					SQLiteDatabase db;
					try {
						db = AppStateStore.getDatabase(getApplicationContext());
					}
					catch (Exception ex) {
						getString(StringResources.pelvazo);
						break removeSavedState;
					}
					db.delete("app_state", "state_key = ?", new String[] { CACHE_KEY_PELVAZO });
					db.close();
				}
				if (saveState) {
					saveState(CACHE_KEY_PELVAZO, null);
				}
				finishService();
				return true;
			}
		}
		catch (Exception ex) {
		}
		// Any exception on the way also returns false, leaving the service up.
		return false;
	}

	final void finishService() {
		// destroyed and instance are cleared before stopSelf so notification paths and static
		// helpers stop using this service.
		destroyed = true;
		instance = null;
		stopForeground(true);
		stopSelf();
	}

	@Override
	public void onDestroy() {
		destroyed = true;
		instance = null;

		// Controls, controller, binder and callback registry are all released on destroy.
		if (remoteControl != null) {
			remoteControl.deactivate();
		}
		headsetProcessor.deactivate();
		controller.release();
		if (binder != null) {
			binder.release();
		}
		callbacks.kill();

		// Close the Cursor!
		if (cursor != null && !cursor.isClosed()) {
			cursor.close();
		}

		// Removes every pending CMD_ message so none runs against a destroyed service.
		handler.removeCallbacksAndMessages(null);
		unregisterReceiver(shutdownReceiver);

		// Required to iterate a synchronizedList; cancel(true) may interrupt running loaders.
		synchronized (listeners) {
			for (ScrobbleLoader listener : listeners) {
				listener.cancel(true);
			}
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		super.onStartCommand(intent, flags, startId);
		// Every start command restarts the idle countdown.
		resetIdleTimer();
		// A null intent means the system restarted the sticky service.
		if (intent == null) {
			// The service may have been restarted by the system without an intent.
			return START_STICKY;
		}
		String action = intent.getAction();
		if ("com.pelvazo.android.intent.INVALIDATE_WIDGET".equals(action)) {
			broadcastWidgetUpdate();
		}
		else if ("pelvazo.intent.action.SHARED_CURRENT_SONG".equals(action)) {
			// The song is shared only when the status is active and the song is complete;
			// otherwise null is passed to createShareIntent.
			MPDStatus status = controller.getStatus();
			Song song = status.isActive() ? status.toSong() : null;
			if (song != null && song.isIncomplete()) {
				song = null;
			}
			new StringBuilder("PelvaZoMPD::onStartCommand: share current song[").append(song).append("]");
			startActivity(IntentUriHandler.createShareIntent(this, song));
		}
		else if ("pelvazo.intent.action.PLAYBACK_DATA".equals(action)) {
			// Fetched playback data comes back through this action, queued by
			// invalidateNotifications; it is cached, then the notification is rebuilt.
			PlaybackData data = ServicePlaybackDataGetter.getDataFromIntent(intent);
			if (data != null) {
				if (data.song != null && !data.song.isIncomplete()) {
					new StringBuilder("PelvaZoMPD::onStartCommand: [playback data] data[").append(data).append("]");
					playbackDataCache.put(data.song, data);
					invalidateNotifications(data.song);
				}
				else {
					new StringBuilder("PelvaZoMPD::onStartCommand: [playback data] no song [").append(data.song)
							.append("]");
				}
			}
		}
		else {
			// Other actions go to the controller after their origin is recorded.
			handleCommand(intent);
		}
		return START_STICKY;
	}

	private void handleCommand(Intent intent) {
		try {
			// A missing or empty extra keeps the previous origin; an unknown name makes valueOf
			// throw, which is ignored, keeping the previous origin too.
			String originName = intent.getStringExtra("pelvazo.intent.extra.origin");
			if (!TextUtils.isEmpty(originName)) {
				commandOrigin = CommandOrigin.valueOf(originName);
			}
		}
		catch (Exception ignore) {
		}
		controller.handleIntent(intent);
	}

	void broadcastWidgetUpdate() {
		Intent widgetIntent = LyricWidgetProvider.createIntent(this, controller.getStatus());
		sendBroadcast(widgetIntent);
	}

	void invalidateNotifications(Song sender) {
		// Does nothing once the service is destroyed.
		if (!destroyed) {
			MPDStatus lastStatus = controller.getStatus();
			new StringBuilder("PelvaZoMPD::invalidateNotifications: st=").append(lastStatus.status);
			Song lastSong = lastStatus.toSong();
			// Data for another song than the current one is stale and ignored; a null sender
			// always refreshes.
			if (sender != null && !sender.equals(lastSong)) {
				new StringBuilder("PelvaZoMPD::invalidateNotifications: different sender[").append(sender)
						.append("] song[").append(lastSong).append("]");
			}
			else {
				// The widget is not refreshed for a finished-song status.
				if (lastStatus.status != STATUS.SONG_FINISHED) {
					broadcastWidgetUpdate();
				}
				// Any delayed notification stop is cancelled before deciding again.
				handler.removeMessages(CMD_STOP_NOTIFICATION);

				boolean notPlaying = lastStatus.status != STATUS.PLAYING && lastStatus.status != STATUS.BUFFERING;
				// Not playing and not from the notification: only the foreground state is
				// rechecked, and only if a notification was posted.
				if (notPlaying && commandOrigin != CommandOrigin.NOTIFICATION) {
					if (notificationShown) {
						updateForeground(lastStatus);
					}
				}
				else {
					PlaybackData data = playbackDataCache.get(lastSong);
					Bitmap art = data != null ? data.art : null;
					NotificationManager mgr = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
					Notification note = NotificationHelper.createNowPlayingNotification(this, lastStatus, art);
					mgr.notify(NotificationHelper.nowPlayingNotificationId, note);
					notificationShown = true;
					// A paused notification stays for IDLE_TIMEOUT, then CMD_STOP_NOTIFICATION
					// fires.
					if (notPlaying) {
						handler.sendEmptyMessageDelayed(CMD_STOP_NOTIFICATION, IDLE_TIMEOUT);
					}
					// A placeholder is cached first so later calls do not start a second fetch;
					// the result returns through the PLAYBACK_DATA action.
					if (!lastSong.isIncomplete() && data == null) {
						new StringBuilder("PelvaZoMPD::invalidateNotifications: will startForSong for song[")
								.append(lastSong).append("]");
						playbackDataCache.put(lastSong, new PlaybackData(lastSong));
						Intent intent = new Intent(this, getClass());
						intent.setAction("pelvazo.intent.action.PLAYBACK_DATA");
						ServicePlaybackDataGetter.startForSong(this, lastSong, intent);
					}
				}
			}
		}
	}

	void updateForeground(MPDStatus status) {
		boolean playbackAlive;
		if (!destroyed) {
			// Null falls back to the controller's current status.
			if (status == null) {
				status = controller.getStatus();
			}
			playbackAlive = status.status == STATUS.PLAYING || status.status == STATUS.BUFFERING;
			// The notification is removed only when playback is not active and the service is not
			// foreground.
			if (!playbackAlive && !foreground) {
				stopForeground(true);
			}
		}
	}

	/**
	 * AppStateStore key used when saving, restoring and deleting the stored state.
	 */
	static final String CACHE_KEY_PELVAZO = "PelvaZoMPD";

	final void saveState(String cacheKey, MPDController.SaveState state) {
		// beginSave and endSave bracket the save; endSave runs in finally even if storing throws,
		// and store errors are swallowed.
		controller.beginSave();
		if (state == null) {
			state = controller.saveState();
		}
		if (state != null) {
			new StringBuilder("Freezing state: ").append(state.status);
		}
		try {
			AppStateStore.saveState(getApplicationContext(), cacheKey, state);
		}
		catch (Exception ex) {
			getString(StringResources.pelvazo);
		}
		finally {
			controller.endSave();
		}
	}

	final PreferenceTools getPreferenceTools() {
		return ((LyricPlayerLib)getApplication()).getPreferences();
	}

	final void scheduleStatusUpdate() {
		// Coalesces: many calls within 100 ms give one CMD_NOTIFY_LISTENERS message.
		if (!handler.hasMessages(CMD_NOTIFY_LISTENERS)) {
			handler.sendEmptyMessageDelayed(CMD_NOTIFY_LISTENERS, BATCH_UPDATE_DELAY);
		}
	}

	public static boolean dispatchHeadsetIntent(Intent headsetIntent) {
		// The field is read once into a local; false is returned when no live service exists.
		WeakReference<PelvaZoMPD> instanceRef = instance;
		if (instanceRef != null) {
			PelvaZoMPD self = instanceRef.get();
			return self == null ? false :
				self.headsetProcessor.handleIntent(headsetIntent, self.getPreferenceTools());
		}
		return false;
	}

	@SuppressLint("InlinedApi")
	void updateRemoteControl(MPDStatus newStatus) {
		// No-op unless a remote control exists and is active.
		if (remoteControl == null || !remoteControl.getActive()) {
			return;
		}
		MetadataEditorCompat edit = remoteControl.editMetadata();
		// For SHOUTCAST only title and artist are set; playing offers stop, paused or stopped
		// offer play, anything else offers no keys.
		if (newStatus.mode == MODE.SHOUTCAST) {
			edit.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, newStatus.title)
				.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, newStatus.artist);
			switch (newStatus.status) {
			case PLAYING:
				remoteControl.setTransportControlFlags(RemoteControlClientCompat.FLAG_KEY_MEDIA_STOP);
				break;
			case PAUSED:
			case STOPPED:
				remoteControl.setTransportControlFlags(RemoteControlClientCompat.FLAG_KEY_MEDIA_PLAY);
				break;
			default:
				remoteControl.setTransportControlFlags(RemoteControlClientCompat.FLAG_NONE);
				break;
			}
		}
		else if (newStatus.mode == MODE.LOCAL) {
			Song song = newStatus.toSong();
			PlaybackData data = playbackDataCache.get(song);
			// The art is passed as an immutable copy made by Bitmap.copy, or null when not cached.
			Bitmap art = (data == null || data.art == null) ? null : data.art.copy(data.art.getConfig(), false);
			edit.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, song.album)
				.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, song.artist)
				.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, song.title)
				.putLong(song.duration)
				.putBitmap(art);

			// LOCAL playback offers play/pause, next and previous.
			remoteControl.setTransportControlFlags(RemoteControlClientCompat.FLAG_KEY_MEDIA_PLAY_PAUSE |
					RemoteControlClientCompat.FLAG_KEY_MEDIA_NEXT | RemoteControlClientCompat.FLAG_KEY_MEDIA_PREVIOUS);
		}
		else {
			// Other modes show no transport controls.
			remoteControl.setTransportControlFlags(RemoteControlClientCompat.FLAG_NONE);
		}
		// Commits the metadata edits before the play state is set.
		edit.apply();
		int state = RemoteControlClientCompat.PLAYSTATE_NONE;
		// Statuses not listed, such as SONG_FINISHED, map to PLAYSTATE_NONE; the querying status
		// is reported as buffering.
		switch (newStatus.status) {
		case BUFFERING:
		case QUERYING_LAST_FM:
			state = RemoteControlClientCompat.PLAYSTATE_BUFFERING;
			break;
		case PLAYING:
			state = RemoteControlClientCompat.PLAYSTATE_PLAYING;
			break;
		case PAUSED:
			state = RemoteControlClientCompat.PLAYSTATE_PAUSED;
			break;
		case STOPPED:
			state = RemoteControlClientCompat.PLAYSTATE_STOPPED;
			break;
		case COMMUNICATIONS_ERROR:
		case LAST_FM_AUTH_ERROR:
		case NO_PLAYABLE_FILES:
		case SD_ERROR:
		case UNSUPPORTED_CODEC:
			state = RemoteControlClientCompat.PLAYSTATE_ERROR;
		}
		remoteControl.setPlaybackState(state);
	}

	public static boolean isPlaying() {
		// False whenever no live service exists.
		WeakReference<PelvaZoMPD> instanceRef = instance;
		if (instanceRef != null) {
			PelvaZoMPD self = instanceRef.get();
			if (self != null) {
				return self.controller.isPlaying();
			}
		}
		return false;
	}

	public static Intent createIntent(Context context, String action, CommandOrigin origin) {
		Intent intent = new Intent(context, PelvaZoMPD.class);
		intent.setAction(action);
		// The origin name is read back by handleCommand.
		intent.putExtra("pelvazo.intent.extra.origin", origin.name());
		return intent;
	}

	public static PendingIntent createPendingIntent(Context context, String action, CommandOrigin origin) {
		// The origin's ordinal is the request code, so the same action from different origins
		// yields separate PendingIntents.
		return PendingIntent.getService(context, origin.ordinal(), createIntent(context, action, origin), 0);
	}

	public static PlaybackData getPlaybackData(Song song) {
		// Null or incomplete songs, or no live service, give null.
		if (song != null && !song.isIncomplete()) {
			WeakReference<PelvaZoMPD> instanceRef = instance;
			if (instanceRef != null) {
				PelvaZoMPD self = instanceRef.get();
				if (self != null) {
					return self.playbackDataCache.get(song);
				}
			}
		}
		return null;
	}

}
