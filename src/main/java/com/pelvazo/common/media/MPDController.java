/*
 * Drives one PlayerEngine for local songs and ShoutCast streams, keeping a static MPDStatus that
 * each state change updates and then reports through notifyStatusChanged to the status listener
 * and as a broadcast. Requests arrive from public calls, from intents in handleIntent and from the
 * receivers registered in the constructor, and much of the queue work is posted to the handler as
 * tasks. playSongAt turns a playlist index into a Song and hands it to playSong, which rebuilds
 * the engine, prepares it inline or asynchronously and finishes in onPrepared. saveState and
 * restoreState carry status, playlist, station, repeat and shuffle across restarts, and release
 * undoes the constructor's registrations.
 */
package com.pelvazo.common.media;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.UserSession;
import com.pelvazo.common.events.CallStateListener;
import com.pelvazo.common.events.PhoneCallMonitor;
import com.pelvazo.common.intents.HeadsetPlugActionIntentFilter;
import com.pelvazo.common.intents.MPDModeChangedIntent;
import com.pelvazo.common.intents.MPDStatusChangedIntent;
import com.pelvazo.common.intents.MediaUnmountedIntentFilter;
import com.pelvazo.common.intents.MusicServiceCommandIntentFilter;
import com.pelvazo.common.intents.VoiceCommandStartedIntentFilter;
import com.pelvazo.common.media.MPDStatus.MODE;
import com.pelvazo.common.media.MPDStatus.STATUS;
import com.pelvazo.common.model.ShoutCastStation;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.SongsPlayQueueInfo;
import com.pelvazo.common.shoutcast.task.IcyMetadataListener;
import com.pelvazo.common.shoutcast.task.IcyProxyServer;
import com.pelvazo.common.util.NetworkUtil;

import java.io.IOException;
import java.io.Serializable;
import java.util.List;

public final class MPDController {

	/**
	 * Message code sent to the handler after setEqualizerEnabled changes the equalizer.
	 */
	private static final int CODE_UPDATE_SETTINGS = 5;

	/**
	 * Message code sent after setBandLevel changes a band; the band index travels in arg1.
	 */
	private static final int CODE_UPDATE_BAND_LEVEL = 6;

	/**
	 * Shared code for tasks sent by postMessage; since postMessage removes this code before
	 * sending, at most one such task is pending at a time.
	 */
	private static final int CODE_POSTED_TASK = 1000;

	public static int defaultColor = 0xFFF7B8AE;

	/**
	 * Static, so it is shared by every controller instance; getStatus recreates it when null and
	 * playSong replaces it with a fresh MPDStatus for each song.
	 */
	static MPDStatus currentStatus = new MPDStatus();

	/**
	 * Snapshot filled by saveState and read back by restoreState; playlist and station are stored
	 * as the same references the controller holds.
	 */
	public static class SaveState implements Serializable {
		private static final long serialVersionUID = 2L;
		public MPDStatus status;
		public AbstractSongPlaylist<?> playlist;
		public String source;
		public ShoutCastStation station;
		/**
		 * Filled from getPlaybackPosition only when Song.hasLowFlag accepts the status's source
		 * type; otherwise it stays 0 and restoreState reloads the song from its start.
		 */
		public long position;
		public PlayerRepeatMode repeatMode;
		public boolean shuffle;
		public boolean busy = false;
		public int savedCounter = 0;
	}

	final MediaPlaybackSettings settings;
	MPDStatusListener statusListener;
	private final String appId;
	private final String appName;

	/**
	 * When false, the next playNext skips its onStreamStatus report and switches this back to
	 * true.
	 */
	boolean notifyEnabled = true;
	/**
	 * Set by restoreState and read from other threads through isReady, hence volatile.
	 */
	volatile boolean ready = false;
	private MPDEventListener relayListener = new MPDControllerRelay(this);
	private IcyProxyServer proxyServer;
	Context context;
	PlayerEngine player;
	WifiManager.WifiLock wifiLock;
	AudioFocusRequest audioFocus;
	AudioManager audioManager;
	EqualizerBands equalizer;
	boolean busy = false;
	/**
	 * Zeroed by stopPlayback and copied into the status by getStatus outside a call.
	 */
	long lastUpdate;
	int savedCounter = 0;
	/**
	 * Reset to 0 each time startStation tunes a station.
	 */
	int errorCount = 0;
	/**
	 * Set when stopPlayback lands during BUFFERING; the next playSong or onPrepared consumes it
	 * and returns without playing, and the play entry points such as playIds and replaceSongs
	 * clear it first.
	 */
	boolean suppressPlay = false;
	boolean suppressStatus = false;
	/**
	 * Monitor held while setting statusListener and while calling most of its methods.
	 */
	final Object lock = new Object();
	/**
	 * Set by markPendingPause; the next playSong treats its request as paused and clears the flag.
	 */
	private boolean pendingPause;
	/**
	 * Set under the controller's own monitor when togglePlayPause is called during
	 * QUERYING_LAST_FM.
	 */
	private boolean pendingStop = false;

	private PlayerRepeatMode repeatMode = PlayerRepeatMode.NONE;
	boolean shuffle = false;
	/**
	 * Changed through setPlaylist so the relay listener and the repeat and shuffle settings move
	 * with it.
	 */
	AbstractSongPlaylist<?> playlist;
	String source;
	/**
	 * Posted once by the constructor and removed by release.
	 */
	private final Runnable keepAlive = new KeepAliveTask(this);

	/**
	 * True if the player has been prepared.
	 */
	volatile boolean prepared;

	private final BroadcastReceiver mediaUnmountedReceiver = new ControllerReceiver(this);

	private PhoneCallMonitor phoneCallMonitor;
	/**
	 * Runs posted tasks and the equalizer and posted-task messages; the controller's tasks are
	 * queued on it.
	 */
	final MessageHandlerBase handler = new MPDMessageHandler(this);

	ShoutCastStation station;
	/**
	 * Removed by stopPlayback and release, so a pending station start does not run after either.
	 */
	final Runnable shoutCastStartTask = new ShoutCastStartTask(this);

	public IcyMetadataListener icyListener = new StreamCallback(this);
	public CallStateListener callStateListener = new CallVolumeHandler(this);

	private final BroadcastReceiver headsetReceiver = new HeadsetPlugReceiver(this);
	private final BroadcastReceiver musicCommandReceiver = new MusicServiceCommandReceiver(this);

	boolean pausedByCall = false;
	private DockEventReceiver dockReceiver;

	private final BroadcastReceiver voiceCommandReceiver = new VoiceCommandReceiver(this);

	/**
	 * lastTick and playedMillis are kept by updateElapsed and resetPlayedTime.
	 */
	private long lastTick = 0;
	private long playedMillis = 0;

	/** True while VolumeFadeTask raises the volume after a call. */
	volatile boolean fadingVolume = false;

	/** The stream's ICY title, the number of titles seen and when the last change shows. */
	String streamTitle;
	int streamTitleCount;
	long titleChangeTime;

	/** Set by status and playlist changes, cleared once the state is saved. */
	private boolean stateDirty = false;

	/**
	 * Creates a throwaway engine first only to learn whether the equalizer backend loads; if not,
	 * equalizer stays null and the equalizer accessors return 0, an all-zero range or do nothing.
	 * Registers five receivers, the same five release unregisters, and starts the keep-alive task.
	 */
	public MPDController(Context context, MediaPlaybackSettings settings, EqualizerBackend backend, String filesAuthority, String appName) {
		this.context = context;
		this.settings = settings;
		this.appId = filesAuthority;
		this.appName = appName;

		// check for equalizer support
		PlayerEngine temp;
		EqualizerBands eqTemp = new EqualizerBands(backend);
		temp = PlayerEngine.create(eqTemp);
		// The probe engine is released right after; only the loaded flag of eqTemp is kept.
		if (eqTemp.getLoaded()) equalizer = eqTemp;
		if (temp != null) temp.release();

		// The real engine receives the equalizer only when the probe loaded it, otherwise null.
		player = PlayerEngine.create(equalizer);
		player.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// phone call monitor
		phoneCallMonitor = new PhoneCallMonitor(this.context, callStateListener);

		// create wifi lock to keep connection alive
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		wifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "SongDeck");

		// Audio focus handling exists only from API level 8, so audioFocus may be null and each
		// use checks it.
		if (Build.VERSION.SDK_INT >= 8) {
			audioFocus = new RemoteControlHandler(this, audioManager, this);
		}

		dockReceiver = new DockEventReceiver();
		dockReceiver.addListener(new DockListener(this));
		context.registerReceiver(dockReceiver, DockEventReceiver.createFilter());

		context.registerReceiver(headsetReceiver, new HeadsetPlugActionIntentFilter());
		context.registerReceiver(musicCommandReceiver, new MusicServiceCommandIntentFilter());
		context.registerReceiver(voiceCommandReceiver, new VoiceCommandStartedIntentFilter());
		context.registerReceiver(mediaUnmountedReceiver, new MediaUnmountedIntentFilter());
		handler.post(keepAlive);
	}

	public final boolean isBusy() {
		return busy;
	}

	public final String getSource() {
		return source;
	}

	/**
	 * Asks the playlist to drop every entry whose id is in ids; when removeSongsContaining returns
	 * true, playback restarts at the new current index keeping the paused state, or stops when no
	 * index is left or the player was neither playing nor paused. Example: status PAUSED calls
	 * playSongAt with paused true.
	 */
	public final void removeSongs(int[] ids) {
		if (playlist != null && ids != null) {
			if (playlist.removeSongsContaining(context, ids, currentStatus.songId)) {
				// Integer.MAX_VALUE is the playlist's value for no current entry, and it is tested
				// the same way throughout this class.
				if (playlist.getCurrentIndex() != Integer.MAX_VALUE && (currentStatus.status == STATUS.PLAYING || currentStatus.status == STATUS.PAUSED)) {
					playSongAt(playlist.getCurrentIndex(), 0, currentStatus.status != STATUS.PLAYING);
				} else {
					stopPlayback();
				}
			}
		}
	}

	/**
	 * Only removing the order position that was current changes playback; a removed song that was
	 * paused stops rather than moving on.
	 */
	public final void removeSongAt(int position) {
		if (playlist != null) {
			int oldPos = playlist.getPosition();
			playlist.removeOrderPositions(new int[] { position });

			// the current song was removed
			if (oldPos == position) {
				if (playlist.getCurrentIndex() != Integer.MAX_VALUE && currentStatus.status == STATUS.PLAYING) {
					playSongAt(playlist.getCurrentIndex(), 0, false);
				} else {
					stopPlayback();
				}
			}
		}
	}

	public final int getProgressPercent() {
		return player.isPlaying() ? 100 : currentStatus.queuePosition;
	}

	/**
	 * Returns -1 without an engine, 0 before preparation or when the engine reports more than a
	 * known total time, and the engine position otherwise. A total time of 0 or less counts as
	 * unknown, so any position passes then. Example: totalTime 180000 and engine position 181000
	 * give 0.
	 */
	public final int getPlaybackPosition() {
		if (player == null) return -1;
		else if (prepared && (player.getCurrentPosition() <= currentStatus.totalTime || currentStatus.totalTime <= 0)) {
			return player.getCurrentPosition();
		} else
			return 0;
	}

	/**
	 * The status goes through copy(), while playlist and station go in as the references the
	 * controller holds; the position is added only for source types Song.hasLowFlag accepts.
	 */
	public final SaveState saveState() {
		SaveState state = new SaveState();

		new StringBuilder("Status before clone: ").append(currentStatus);
		state.status = currentStatus.copy();
		new StringBuilder("Status after clone: ").append(state.status);
		state.playlist = playlist;
		state.busy = busy;
		state.savedCounter = savedCounter;
		state.source = source;
		state.station = station;
		if (Song.hasLowFlag(currentStatus.sourceType)) state.position = getPlaybackPosition();

		state.repeatMode = repeatMode;
		state.shuffle = shuffle;
		return state;
	}

	/**
	 * Returns 0 unless the engine is prepared and either plays or the status is PAUSED or STOPPED;
	 * an exception from the engine also leaves 0.
	 */
	public final int getDuration() {
		int duration = 0;
		if (player != null && prepared) {
			try {
				if (player.isPlaying() || currentStatus.status == STATUS.PAUSED || currentStatus.status == STATUS.STOPPED) duration = player
						.getDuration();
			} catch (Exception e) {
				new StringBuilder("getDuration ").append(currentStatus);
			}
		}
		return duration;
	}

	/**
	 * @return the current status
	 */
	public final MPDStatus getStatus() {
		// Besides returning the shared status, refreshes it: an SD error clears to STOPPED once
		// external storage is back, and outside a call the elapsed time and last update are copied
		// in.
		if (currentStatus == null) currentStatus = new MPDStatus();

		if (currentStatus.status == STATUS.SD_ERROR) {
			if (AndroidUtils.isExternalStorageAvailable(false)) {
				// The status is set before notifying because notifyStatusChanged calls getStatus
				// again, which then finds no SD error and does not repeat this branch.
				currentStatus.status = STATUS.STOPPED;
				notifyStatusChanged();
			}
		}

		// During a call the timing fields keep the values they had.
		if (!AndroidUtils.isInCall(context)) {
			currentStatus.elapsedTime = getPlaybackPosition();
			currentStatus.lastUpdate = lastUpdate;
			currentStatus.ended = errorCount < 2;
		}

		if (playlist != null) {
			currentStatus.volume = playlist.getBoundId();
			currentStatus.bufferLevel = playlist.getCurrentIndex();
		}

		return currentStatus;
	}

	public final int getVolume() {
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * A local song resumes only from PAUSED; a station resumes from STOPPED or
	 * COMMUNICATIONS_ERROR, since pausePlayback stops stations rather than pausing them.
	 */
	public final boolean isResumable() {
		return (currentStatus.mode == MODE.LOCAL && currentStatus.status == STATUS.PAUSED)
				|| (currentStatus.mode == MODE.SHOUTCAST && (currentStatus.status == STATUS.STOPPED || currentStatus.status == STATUS.COMMUNICATIONS_ERROR));
	}

	public final boolean isPlayerPlaying() {
		return (player.isPlaying());
	}

	/**
	 * @return true if playback is in UNRESUMABLE state
	 */
	public final boolean isStopped() {
		// While busy nothing counts as stopped. In local mode a pause counts as stopped, in
		// station mode only STOPPED, COMMUNICATIONS_ERROR and UNSUPPORTED_CODEC do, and any mode
		// other than IDLE, LOCAL or SHOUTCAST returns false.
		if (busy) return false;

		if (currentStatus.mode == MODE.IDLE) return true;

		if (currentStatus.mode == MODE.LOCAL) {
			switch (currentStatus.status) {
			case PAUSED:
			case STOPPED:
			case SD_ERROR:
			case COMMUNICATIONS_ERROR:
			case NO_PLAYABLE_FILES:
			case UNSUPPORTED_CODEC:
				return true;
			default:
				return false;
			}
		} else if (currentStatus.mode == MODE.SHOUTCAST) {
			switch (currentStatus.status) {
			case STOPPED:
			case COMMUNICATIONS_ERROR:
			case UNSUPPORTED_CODEC:
				return true;
			default:
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Reports the current status before advancing unless notification was switched off. Playback
	 * changes only with a playlist and no station. When the playlist has no next entry, listeners
	 * see PLAYLIST_FINISHED and then STOPPED, and the position is moved to the last entry, e.g.
	 * size 10 locates index 9.
	 */
	public final void playNext(boolean playNow) {
		if (notifyEnabled) {
			synchronized (lock) {
				if (statusListener != null) statusListener.onStreamStatus(getStatus());
			}
		} else {
			notifyEnabled = true;
		}

		if (station == null && playlist != null) {
			playlist.next(playNow);
			if (playlist.getCurrentIndex() != Integer.MAX_VALUE) {
				playSongAt(playlist.getCurrentIndex(), 0, false);
			} else {
				// Cancelling the posted task first keeps a deferred playSong from starting after
				// the end was announced.
				cancelPendingMessages();
				player.stop();
				currentStatus.status = STATUS.PLAYLIST_FINISHED;
				notifyStatusChanged();
				playlist.locatePosition(playlist.getSize() - 1);
				currentStatus.status = STATUS.STOPPED;
				notifyStatusChanged();
			}
		}
	}

	public final AbstractSongPlaylist<?> getPlaylist() {
		return playlist;
	}

	/**
	 * Maps each known action to a controller call, mostly chosen by the current status: PAUSED or
	 * PLAYING toggles, skips or seeks, and STOPPED starts a shuffled load through startPlaying.
	 * Status-broadcast requests and a view with no songs return early; every other path, unknown
	 * actions included, ends with notifyStatusChanged.
	 */
	public final void handleIntent(Intent intent) {
		if (intent == null || intent.getAction() == null) return;

		String action = intent.getAction();
		String pkg = context.getPackageName();
		new StringBuilder("Starting SongDeckMPD, action: ").append(intent.getAction());

		if ("pelvazo.intent.action.BROADCAST_STATUS".equals(action)) {
			// status requests are not handled here
			return;
		} else if ("pelvazo.intent.action.HEADSET_SINGLE_CLICK".equals(action)) {
			if (currentStatus.status == STATUS.PAUSED || currentStatus.status == STATUS.PLAYING) {
				togglePlayPause();
			} else if (STATUS.STOPPED == currentStatus.status) {
				// startPlaying with zero ids, shuffle on and no filter is the start used by each
				// stopped-state branch in this method.
				startPlaying(0, 0, 0, true, null, 0, 0);
			} else {
				new StringBuilder("Action ignored: status = ").append(currentStatus.status);
			}
		} else if ("pelvazo.intent.action.HEADSET_DOUBLE_CLICK".equals(action)) {
			if (currentStatus.status == STATUS.PAUSED || currentStatus.status == STATUS.PLAYING) {
				playNext(true);
			} else if (STATUS.STOPPED == currentStatus.status) {
				startPlaying(0, 0, 0, true, null, 0, 0);
			} else {
				new StringBuilder("Action ignored: status = ").append(currentStatus.status);
			}
		} else if ("pelvazo.intent.action.PLAY_PAUSE".equals(action) || "pelvazo.intent.action.HEADSET_PLAY_PAUSE".equals(action)) {
			if (currentStatus.status == STATUS.PAUSED || currentStatus.status == STATUS.PLAYING) {
				togglePlayPause();
			} else if (currentStatus.status == STATUS.STOPPED && currentStatus.mode == MODE.SHOUTCAST && station != null) {
				startStation(station, false);
			} else {
				new StringBuilder("Action Ignored: mode = ").append(currentStatus.mode).append("  status = ").append(currentStatus.status);
			}
		} else if ("pelvazo.intent.action.SKIP_NEXT".equals(action) || (pkg + ".event.NEXT").equals(action)
				|| "pelvazo.intent.action.HEADSET_SKIP_NEXT".equals(action)) {
			if (currentStatus.status == STATUS.PAUSED || currentStatus.status == STATUS.PLAYING) {
				playNext(true);
			} else if (currentStatus.status == STATUS.STOPPED) {
				startPlaying(0, 0, 0, true, null, 0, 0);
			} else {
				new StringBuilder("Action ignored: status = ").append(currentStatus.status);
			}
		} else if ("pelvazo.intent.action.SKIP_PREV".equals(action) || (pkg + ".event.PREVIOUS").equals(action)
				|| "pelvazo.intent.action.HEADSET_SKIP_PREV".equals(action)) {
			if (currentStatus.status == STATUS.PAUSED || currentStatus.status == STATUS.PLAYING) {
				previousTrack();
			} else if (currentStatus.status == STATUS.STOPPED) {
				startPlaying(0, 0, 0, true, null, 0, 0);
			} else {
				new StringBuilder("Action ignored: status = ").append(currentStatus.status);
			}

		} else if ("pelvazo.intent.action.SKIP_SECONDS".equals(action)) {
			// The extra is in seconds and names a target, not an offset: 30 becomes seekTo(30000);
			// 0 or a negative value, or an engine that is not playing, is ignored.
			long len = intent.getLongExtra("seek_len", 0);
			if (currentStatus.status == STATUS.PLAYING && 0 < len && player.isPlaying()) {
				player.seekTo(((int) len) * 1000);
			} else {
				new StringBuilder("Action ignored: status = ").append(currentStatus.status).append("   len = ").append(len);
			}
		} else if ((pkg + ".event.SKIP").equals(action)) {
			long len = intent.getLongExtra("com.pelvazo.lyricplayer.android.extra.skipLen", 0);
			if (currentStatus.status == STATUS.PLAYING && 0 < len && player.isPlaying()) {
				player.seekTo(((int) len) * 1000);
			} else {
				new StringBuilder("Action ignored: status = ").append(currentStatus.status).append("   len = ").append(len);
			}
		} else if ("pelvazo.intent.action.STOP".equals(action) || (pkg + ".event.STOP").equals(action)
				|| "pelvazo.intent.action.HEADSET_STOP".equals(action)) {
			if (currentStatus.status == STATUS.PAUSED || currentStatus.status == STATUS.PLAYING || currentStatus.status == STATUS.BUFFERING) {
				stopPlayback();
			} else {
				new StringBuilder("Action ignored: status = ").append(currentStatus.status);
			}
		} else if ("pelvazo.intent.action.PARTY_SHUFFLE".equals(action)) {
			startPlaying(0, 0, 0, true, null, 0, 0);
		} else if ("pelvazo.intent.action.PAUSE_IF_PLAYING".equals(action)) {
			pausePlayback();
		} else if ((pkg + ".event.PLAY").equals(action) || Intent.ACTION_VIEW.equals(action) || Intent.ACTION_VIEW.equals(action)) {
			if (currentStatus.status == STATUS.PAUSED || currentStatus.status == STATUS.PLAYING || currentStatus.status == STATUS.BUFFERING
					|| currentStatus.status == STATUS.STOPPED) {
				int position = intent.getIntExtra("com.pelvazo.lyricplayer.android.extra.skipLen", 0);

				// Songs come from the intent's data; a null or empty result returns before the
				// final status notification.
				List<Song> lst = MediaStoreUtils.getSongsFromIntent(context, intent);
				if (lst == null || lst.size() == 0) {
					new StringBuilder("No songs found for URI ").append(intent.getDataString());
					return;
				}

				Song[] list = new Song[lst.size()];
				lst.toArray(list);

				replaceSongs(list, 0, position);
			}
		} else if ((pkg + ".event.PLAY_PAUSE").equals(action)) {
			if ((currentStatus.status == STATUS.PAUSED || currentStatus.status == STATUS.PLAYING)
					&& currentStatus.mode != MODE.SHOUTCAST) {
				togglePlayPause();
			} else {
				// In station mode the key stops a playing stream and otherwise tunes the current
				// station again through playStationNow.
				if (currentStatus.mode == MODE.SHOUTCAST) {
					if (currentStatus.status == STATUS.PLAYING) stopPlayback();
					else playStationNow(station);

				} else if (currentStatus.status == STATUS.STOPPED) {
					startPlaying(0, 0, 0, true, null, 0, 0);
				}
			}
		}
		notifyStatusChanged();
	}

	/**
	 * When bit 8 or bit 2 of the source type is set, the engine is reset, prepared is cleared and
	 * the status becomes STOPPED, so a later start must prepare again. Other sources are paused
	 * only when the engine or the status says playing.
	 */
	public final void pausePlayback() {
		if ((currentStatus.sourceType & 8) != 0) {
			try {
				player.reset();
			} catch (Exception e) {
			}
			prepared = false;
			currentStatus.status = STATUS.STOPPED;
			notifyStatusChanged();
		} else if ((currentStatus.sourceType & 2) != 0) {
			try {
				player.reset();
			} catch (Exception e) {
			}
			prepared = false;
			currentStatus.status = STATUS.STOPPED;
			notifyStatusChanged();
		} else {
			if (player.isPlaying() || currentStatus.status == STATUS.PLAYING) {
				currentStatus.status = STATUS.PAUSED;
				player.pause();
				notifyStatusChanged();
			}
		}
	}

	public final void playStation(ShoutCastStation station) {
		startStation(station, false);
	}

	/**
	 * Pauses the current source, replaces the proxy server with a new one feeding icyListener, and
	 * publishes the station in the status under SHOUTCAST mode. With initial true, used by
	 * restoreState, the status only becomes STOPPED and no connection starts; otherwise the song
	 * fields are reset, the status turns BUFFERING and ShoutCastTuneThread connects through the
	 * new proxy's port.
	 */
	private void startStation(ShoutCastStation station, boolean initial) {
		errorCount = 0;
		pausePlayback();
		// During a call without network only the pause above has taken effect; station and proxy
		// stay as they were.
		if (AndroidUtils.isInCall(context) && !NetworkUtil.isConnected(context)) return;

		// The old proxy is stopped before a new one is created, so only the latest proxy is kept
		// in the field.
		if (proxyServer != null) proxyServer.stop();
		proxyServer = new IcyProxyServer(icyListener);

		if (currentStatus.mode == MODE.LOCAL && player.isPlaying()) togglePlayPause();

		this.station = station;
		if (initial) {
			currentStatus.status = STATUS.STOPPED;
		} else {
			currentStatus.reset();
			currentStatus.status = STATUS.BUFFERING;
		}
		currentStatus.sourceUrl = station.name;
		currentStatus.lyricsPath = station.logoUrl;
		currentStatus.sourceType = 18;
		setMode(MODE.SHOUTCAST);
		notifyStatusChanged();

		if (!initial) {
			ShoutCastTuneThread stationThread = new ShoutCastTuneThread(this, station, proxyServer.getPort());
			stationThread.start();
		}
	}

	/**
	 * Same in-call guard as togglePlayPause: no focus is requested during a call without network.
	 */
	private void requestAudioFocus() {
		if (AndroidUtils.isInCall(context) && !NetworkUtil.isConnected(context)) return;

		if (audioFocus != null) audioFocus.requestFocus();
	}

	/**
	 * Synchronized on the controller, like the guard block in onPrepared. Tears down and recreates
	 * the engine for each song, sets data source, Wi-Fi lock, mode and status, then prepares. An
	 * IOException gives COMMUNICATIONS_ERROR or SD_ERROR plus a delayed re-announcement; an
	 * IllegalStateException retries once at once; any other exception retries once after 500 ms
	 * and then reports COMMUNICATIONS_ERROR.
	 */
	public final synchronized void playSong(Song song, int position, boolean paused, boolean isRetry, boolean asyncPlay) {
		// A pause requested through markPendingPause applies to this one request and is then
		// cleared.
		boolean pausedNow = paused | pendingPause;
		if (pendingPause) pendingPause = false;

		// During a call without network, the request is re-posted after 1000 ms with the same
		// arguments (a pending pause included), replacing any other pending posted task. The
		// displayed song still updates now.
		if (AndroidUtils.isInCall(context) && !NetworkUtil.isConnected(context)) {
			Bundle extras = new Bundle();
			extras.putParcelable("song", song);
			extras.putInt("pos", position);
			extras.putBoolean("paused", pausedNow);
			extras.putBoolean("isRetry", isRetry);
			extras.putBoolean("async", asyncPlay);
			postMessage(extras, null, 1000);
			currentStatus.elapsedTime = 0;
			updateSong(song);
			return;
		}

		try {
			new StringBuilder("SongDeckMPD trying to play: ").append(song.path).append(",\n ").append(position).append(", ")
					.append(pausedNow ? "" : " not").append(" paused");
			// Only starts that will play aloud add to the play_cnt counter in the
			// usersession-prefs preferences.
			if (!pausedNow) {
				Context ctx = this.context;

				SharedPreferences prefs = ctx.getSharedPreferences("usersession-prefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();

				UserSession.incrementCounter(prefs, editor,
						"play_cnt");
				editor.commit();
			}
			// A stop during buffering sets suppressPlay; a play request before the stopped prepare
			// ends is swallowed once.
			if (suppressPlay) {
				suppressPlay = false;
				return;
			}

			// Fresh status for each song; the queue index and a positive bound id are copied back
			// from the playlist just below.
			currentStatus = new MPDStatus(song);

			currentStatus.elapsedTime = position;

			if (playlist != null) {
				currentStatus.bufferLevel = playlist.getCurrentIndex();
				if (playlist.getBoundId() > 0) currentStatus.volume = playlist.getBoundId();
			}

			// Local songs stop the proxy server; streamed songs leave it running.
			if (proxyServer != null && !song.isStreamed()) proxyServer.stop();

			if (player.isPlaying()) {
				player.stop();
			}
			// A new engine per song means the previous listeners and data source are gone;
			// prepared stays false until onPrepared sets it.
			player.release();
			prepared = false;
			player = PlayerEngine.create(equalizer);

			// Focus is requested only when this song will start playing, not for a paused load.
			if (currentStatus.status != STATUS.PAUSED && !pausedNow) {
				requestAudioFocus();
			}

			if (song.path.startsWith("content://")) {
				player.setDataSource(context, Uri.parse(song.path));
			} else {
				player.setDataSource(song.path);
			}
			// The Wi-Fi lock follows these flag bits rather than isStreamed(): it is acquired for
			// a song with them set and released on the next song without them.
			boolean streamed = (song.flags & 0x16) > 0;

			if (streamed && !wifiLock.isHeld()) {
				wifiLock.acquire();
			} else if (!streamed && wifiLock.isHeld()) {
				wifiLock.release();
			}

			// Streams enter BUFFERING with the status disabled and take the station's name and
			// logo; local songs are marked PLAYING or PAUSED before preparation finishes.
			if (song.isStreamed()) {
				setMode(MODE.SHOUTCAST);

				currentStatus.status = STATUS.BUFFERING;
				currentStatus.enabled = false;
				if (station != null) {
					currentStatus.sourceUrl = station.name;
					currentStatus.lyricsPath = station.logoUrl;
				}
			} else {
				setMode(MODE.LOCAL);

				if (pausedNow) currentStatus.status = STATUS.PAUSED;
				else currentStatus.status = STATUS.PLAYING;
			}

			if (song.isStreamed()) {
				player.setOnBufferingUpdateListener(new BufferingUpdateListener(this));
			}

			player.setOnErrorListener(new ErrorListener(this));
			player.setOnCompletionListener(new CompletionListener(this));

			// Asynchronous preparation hands position and pause to PreparedListener; inline
			// preparation blocks this thread and then calls onPrepared directly with the same
			// values.
			if (asyncPlay) {
				player.setOnPreparedListener(new PreparedListener(this, position, pausedNow));
				player.prepareAsync();
			} else {
				player.setOnPreparedListener(null);
				player.prepare();
				MPDController.this.onPrepared(position, pausedNow, player);
			}
		} catch (IOException e) {
			player.reset();
			prepared = false;

			STATUS status = STATUS.COMMUNICATIONS_ERROR;
			// SD_ERROR only when the song is local or idle and external storage is neither mounted
			// nor mounted read-only; otherwise a communications error is reported.
			if (currentStatus.isLocalOrIdle()
					&& !(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) || Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED_READ_ONLY))) {
				status = STATUS.SD_ERROR;
			}

			currentStatus.status = status;
			notifyStatusChanged();
			// StatusChangeTask is posted to run 4000 ms later with the same status.
			postStatusChange(status);
		} catch (IllegalStateException e) {
			if (!isRetry) {
				// Try to reset MediaPlayer and play again.
				player.setOnCompletionListener(null);
				playSong(song, position, pausedNow, true, asyncPlay);
				return;
			}
		} catch (Exception e) {
			// retry once after a short delay
			if (!isRetry) handler.postDelayed(new RetryPlaySongTask(this, song, position, pausedNow, asyncPlay), 500);
			else {
				currentStatus.status = STATUS.COMMUNICATIONS_ERROR;
				notifyStatusChanged();
				postStatusChange(STATUS.COMMUNICATIONS_ERROR);
			}
		}
	}

	/**
	 * Converts an order position into a playlist index with orderValueAt and plays it from the
	 * start; with no playlist the status is only reset and announced.
	 */
	public final void playOrderPosition(int orderPosition) {
		if (playlist == null) {
			currentStatus.reset();
			notifyStatusChanged();
		} else {
			playSongAt(playlist.orderValueAt(orderPosition), 0, false);
		}
	}

	@Deprecated
	public final void playIndex(int song) {
		playSongAt(song, 0, false);
	}

	public final void playSongPosition(int index, int position) {
		playSongAt(index, position, false);
	}

	/**
	 * Moves the playlist to index when it is not already there, loads that Song and plays it
	 * asynchronously. With no playlist the status is reset; a null song is reported as SD_ERROR
	 * after a reset.
	 */
	public final void playSongAt(int index, int position, boolean paused) {
		if (playlist == null) {
			currentStatus.reset();
			notifyStatusChanged();
		} else {
			new StringBuilder("MPD - playingSongPosition(").append(index).append(")");
			if (playlist.getCurrentIndex() != index) {
				playlist.locatePosition(index);
			}
			Song song = playlist.getSong(context, index);
			if (song == null) {
				currentStatus.reset();
				currentStatus.status = STATUS.SD_ERROR;
				notifyStatusChanged();
			} else {
				// Media-store audio URIs are rebuilt from the trailing numeric id, e.g. a path
				// ending in audio/media/42 loads Song(context, 42); a non-numeric tail keeps the
				// original song.
				if (song.path != null && song.path.startsWith("content://media") && song.path.indexOf("audio/media/") > 0) {
					int slashpos = song.path.lastIndexOf('/');
					String tmp = song.path.substring(slashpos + 1);
					try {
						song = new Song(context, Integer.parseInt(tmp));
					} catch (Exception e) {
						/* Keep the original song. */
					}
				}
				// Starting from the beginning clears the rating field of the Song passed on.
				if (position == 0) song.rating = 0;

				playSong(song, position, paused, false, true);
			}
		}
	}

	/**
	 * Within the first 3000 ms of the playback position, steps back to the previous entry, or
	 * stops when there is none; later, seeks to 0. Example: at 2500 ms the previous song plays, at
	 * 4000 ms the current one restarts. Stations and a missing playlist are ignored, and
	 * exceptions are dropped.
	 */
	public final void previousTrack() {
		if (station != null) return;
		if (playlist == null) return;
		try {
			if (getPlaybackPosition() < 3000) {
				playlist.previous();
				if (playlist.getCurrentIndex() != Integer.MAX_VALUE) {
					playSongAt(playlist.getCurrentIndex(), 0, false);
				} else {
					stopPlayback();
				}
			} else {
				// Jump to beginning of the current song
				player.seekTo(0);
			}
		} catch (Exception e) {

		}
	}

	public final ShoutCastStation getShoutCastStation() {
		return station;
	}

	/**
	 * Applies a SaveState, null allowed, and turns PLAYING into PAUSED so it does not start
	 * audible playback itself. A station in an active status is republished without connecting,
	 * and a paused local song is reloaded at the saved position. Sets ready before reloading. If
	 * the restored song is incomplete while storage is available, a shuffled SongIdPlaylist of
	 * every track key is built and its first entry loaded paused.
	 */
	public final void restoreState(SaveState state) {
		if (state != null) {
			if (state.status != null) currentStatus = state.status;

			if (state.repeatMode != null) repeatMode = state.repeatMode;
			shuffle = state.shuffle;

			setPlaylist(state.playlist);
			busy = state.busy;
			savedCounter = state.savedCounter;
			source = state.source;
			station = state.station;
		}

		if (currentStatus.status == STATUS.PLAYING) // put on pause
		{
			currentStatus.status = STATUS.PAUSED;
		}
		ready = true;
		if (state != null) {
			// initial true: the station shows as STOPPED and connects only on a later play call.
			if (MODE.SHOUTCAST == currentStatus.mode && currentStatus.isActive()) {
				startStation(state.station, true);
			} else if (currentStatus.status == STATUS.PAUSED || currentStatus.status == STATUS.PLAYING) {
				long pos = state.position;
				boolean paused = currentStatus.status == STATUS.PAUSED;
				// asyncPlay false prepares inline, so onPrepared seeks to the saved position
				// before this returns, unless playSong defers the request because of a call
				// without network.
				playSong(new Song(currentStatus), (int) pos, paused, false, false);
			}
		}

		attachListener();

		if (currentStatus.mode != MODE.SHOUTCAST) {
			if (currentStatus.toSong().isIncomplete()) {
				if (AndroidUtils.isExternalStorageAvailable(false)) {
					Integer[] createdIds = null;
					Cursor curKeys = MediaStoreQueries.queryTracksByKey(context, 0, 0, 0, null);
					try {
						if (curKeys != null) {
							int keysCount = curKeys.getCount();
							if (keysCount > 0) {
								createdIds = new Integer[keysCount];
								boolean cursorValid = curKeys.moveToFirst();
								int counter = 0;
								// The counter bound stops at the count taken before reading; the
								// loop after it fills with 0 any slots left when the cursor ends
								// early.
								while (cursorValid && counter < keysCount) {
									createdIds[counter] = curKeys.getInt(0);
									cursorValid = curKeys.moveToNext();
									counter++;
								}
								while (counter < keysCount) {
									createdIds[counter] = 0;
									counter++;
								}
							}
						}
					} finally {
						if (curKeys != null) curKeys.close();
					}
					if (createdIds != null && createdIds.length > 0) {
						new StringBuilder("MPDController::restoreState: surprise user with shuffle, song.cnt=").append(createdIds.length);
						// Create a new, empty SongIdPlaylist and add the ids to it.
						SongIdPlaylist songPlaylist = new SongIdPlaylist();
						songPlaylist.setSongIds(createdIds);

						// The station is cleared because playNext and previousTrack act on the
						// playlist only when no station is set.
						this.station = null;
						this.setPlaylist(songPlaylist);
						// setShuffle pushes shuffle to the playlist just installed, so this must
						// follow setPlaylist.
						this.setShuffle(true);
						this.playSongAt(0, 0, true);// start preloaded song on the top of the playlist
					}
				}
			}
		}
	}

	public final void attachListener() {
		if (playlist != null) playlist.setListener(relayListener);
	}

	public final void detachListener() {
		if (playlist != null) playlist.setListener(null);
	}

	public final void seekTo(int time) {
		player.seekTo(time);
		synchronized (lock) {
			if (statusListener != null) statusListener.onSeek();
		}
	}

	public final void setVolume(int value) {
		audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, value, 0);
	}

	/**
	 * Undoes the constructor's registrations, audio focus, call monitor and Wi-Fi lock, removes
	 * the recurring tasks, announces the status, removes the sticky STATE broadcast and swaps the
	 * engine for a new unprepared one, so player is still set afterwards. The receivers are
	 * registered only in the constructor, so a second call would make unregisterReceiver throw.
	 */
	public final void release() {
		context.unregisterReceiver(musicCommandReceiver);
		context.unregisterReceiver(headsetReceiver);
		context.unregisterReceiver(voiceCommandReceiver);
		context.unregisterReceiver(mediaUnmountedReceiver);
		context.unregisterReceiver(dockReceiver);

		if (audioFocus != null) audioFocus.release();
		phoneCallMonitor.stop();
		if (wifiLock.isHeld()) wifiLock.release();

		handler.removeCallbacks(shoutCastStartTask);
		handler.removeCallbacks(keepAlive);
		notifyStatusChanged();

		// clear the sticky status broadcast
		context.removeStickyBroadcast(new Intent(context.getPackageName() + ".event.STATE"));

		if (player.isPlaying()) player.stop();
		player.release();
		prepared = false;
		player = PlayerEngine.create(equalizer);
	}

	public final void refresh() {
		handler.post(new RefreshTask(this));
	}

	/**
	 * Posts a PlaylistLoader with no delay through postMessage, which replaces any pending posted
	 * task such as a deferred playSong; the true result only means the loader was queued.
	 */
	public final boolean startPlaying(int artistId, int albumId, int playlistId, boolean shuffle, String filterString, int position, int songId) {
		new StringBuilder("MPDController::startPlaying: ar=").append(artistId).append(" al=").append(albumId).append(" pl=")
				.append(playlistId).append(" rnd=").append(shuffle).append(" f=").append(filterString).append(" pos=").append(position)
				.append(" sid=").append(songId).append(" seek=0");

		PlaylistLoader loader = new PlaylistLoader(this, shuffle, playlistId, filterString, albumId, artistId, position, songId);
		postMessage(null, loader, 0);

		return true;
	}

	/**
	 * Reports STOPPED and returns false when external storage is unavailable.
	 */
	final boolean checkPlayable() {
		// is the SD card unmounted?
		if (!AndroidUtils.isExternalStorageAvailable(false)) {
			currentStatus.status = STATUS.STOPPED;
			notifyStatusChanged();
			return false;
		} else {
			return true;
		}
	}

	public final boolean playSongs(Song[] songs, int songId) {
		if (!checkPlayable()) return false;
		handler.post(new PlaySongsTask(this, songs, songId));
		return true;
	}

	/**
	 * An empty array returns false before storage is checked. createdNew tells AddSongIdsTask
	 * whether the queue was just replaced.
	 */
	public final boolean playSongIds(Integer[] songIds, int position) {
		if (songIds.length > 0 && checkPlayable()) {
			boolean createdNew = resetIfNotLocal();

			handler.post(new AddSongIdsTask(this, songIds, position, createdNew));

			return true;
		} else {
			return false;
		}

	}

	public final boolean playSongRange(int artistId, int playlistId, int albumId, int genreId) {
		if (!checkPlayable()) return false;
		boolean createdNew = resetIfNotLocal();

		handler.post(new AddSongRangeTask(this, artistId, playlistId, genreId, albumId, createdNew));

		return true;
	}

	/**
	 * Keeps the queue when it is already a local SongIdPlaylist; otherwise stops, drops station
	 * and playlist, sets IDLE and installs an empty SongIdPlaylist, returning true.
	 */
	private boolean resetIfNotLocal() {
		boolean createdNew = false;
		if (!isLocalSongIdPlaylist()) {
			stopPlayback();
			// stopPlayback sets suppressPlay during BUFFERING; clearing it lets the task that
			// follows start playback.
			suppressPlay = false;

			station = null;
			setPlaylist(null);
			playlist = null;
			currentStatus.mode = MODE.IDLE;

			SongIdPlaylist playlist = new SongIdPlaylist();

			setPlaylist(playlist);
			createdNew = true;
		}
		return createdNew;
	}

	private boolean isLocalSongIdPlaylist() {
		return (currentStatus.mode == MODE.LOCAL || currentStatus.mode == MODE.IDLE) && playlist != null && playlist instanceof SongIdPlaylist;
	}

	public final void moveItem(int from, int to) {
		if (isLocalSongIdPlaylist()) {
			((SongIdPlaylist) playlist).moveItem(from, to);
		}
	}

	/**
	 * Returns null unless the queue is a local SongIdPlaylist, whose ids and position are packed
	 * into the result.
	 */
	public final SongsPlayQueueInfo getQueueInfo() {
		if (isLocalSongIdPlaylist()) {
			Integer[] ids = ((SongIdPlaylist) playlist).getIds();
			int[] qids = AbstractSongPlaylist.toIntArray(ids);
			return new SongsPlayQueueInfo(qids, playlist.getPosition());
		} else {
			return null;
		}
	}

	public final void playStationNow(ShoutCastStation station) {
		suppressPlay = false;
		startStation(station, false);
	}

	/**
	 * Clears station and pause suppression at once, while the queue itself is replaced later by
	 * ReplaceSongIdsTask on the handler.
	 */
	public final void playIds(int[] ids, int position) {
		suppressPlay = false;
		station = null;
		currentStatus.mode = MODE.IDLE;

		handler.post(new ReplaceSongIdsTask(this, ids, position));
	}

	public final void playSongsFrom(Song[] songs, int position) {
		replaceSongs(songs, position, 0);
	}

	public final void replaceSongs(Song[] songs, int position, int flags) {
		suppressPlay = false;
		station = null;
		handler.post(new ReplaceSongsTask(this, songs, position, flags));
	}

	/**
	 * Cancels the posted task and a pending station start, stops and resets the engine only when
	 * it is playing, and stops the proxy unless the status is QUERYING_LAST_FM.
	 */
	public final void stopPlayback() {
		cancelPendingMessages();
		handler.removeCallbacks(shoutCastStartTask);
		lastUpdate = 0;
		try {
			if (player.isPlaying()) {
				player.stop();
				player.reset();
				prepared = false;
			}
		} catch (Exception e) {

		}
		if (proxyServer != null && currentStatus.status != STATUS.QUERYING_LAST_FM) proxyServer.stop();
		if (wifiLock.isHeld()) wifiLock.release();

		// A stop during BUFFERING leaves an asynchronous prepare that may still finish;
		// suppressPlay makes onPrepared or the next playSong drop it.
		if (currentStatus.status == STATUS.BUFFERING) {
			suppressPlay = true;
		}

		currentStatus.status = STATUS.STOPPED;
		notifyStatusChanged();
	}

	/**
	 * Chooses by status: PAUSED restarts the engine after a focus request; PLAYING or BUFFERING
	 * stops a station but pauses a local song; STOPPED tunes the station, or plays the current
	 * entry, entry 0, or a new shuffled load, in that order; QUERYING_LAST_FM records a pending
	 * stop and reports STOPPED. Does nothing during a call without network.
	 */
	public final void togglePlayPause() {
		if (AndroidUtils.isInCall(context) && !NetworkUtil.isConnected(context)) return;

		switch (currentStatus.status) {
		case PAUSED:
			requestAudioFocus();
			try {
				player.start();
				currentStatus.status = STATUS.PLAYING;
				notifyStatusChanged();
			} catch (Exception e) {
				MPDController.this.getClass().getName();
			}
			break;
		case PLAYING:
		case BUFFERING:
			if (station != null) {
				stopPlayback();
			} else {
				if (player.isPlaying()) player.pause();
				currentStatus.status = STATUS.PAUSED;
				notifyStatusChanged();
			}
			break;
		case STOPPED:
			if (station != null) {
				startStation(station, false);
				return;
			}
			if (playlist != null) {
				if (playlist.getCurrentIndex() != Integer.MAX_VALUE) {
					playSongAt(playlist.getCurrentIndex(), 0, false);
				} else {
					// No current entry but a non-empty playlist: playback begins at index 0; an
					// empty playlist does nothing.
					if (playlist.getSize() > 0) {
						playlist.setCurrentIndex(0);
						playSongAt(playlist.getCurrentIndex(), 0, false);
					}
				}
			} else {
				startPlaying(0, 0, 0, true, null, 0, 0);
			}
			break;
		case QUERYING_LAST_FM:
			synchronized (this) {
				pendingStop = true;
			}
			handler.removeMessages(4);

			currentStatus.status = STATUS.STOPPED;
			notifyStatusChanged();
		}
	}

	/**
	 * Called by both preparation paths. Drops a callback from an engine that was replaced since,
	 * and one that arrives after a stop; then seeks, starts unless paused and records the
	 * duration. Any failure stops the engine and reports STOPPED.
	 */
	void onPrepared(int position, boolean paused, MediaPlayer mp) {
		// brief delay before starting playback
		try {
			Thread.sleep(200);
		} catch (InterruptedException e1) {}

		synchronized (this) {
			// playSong creates a new engine for each song, so a late callback from an old one must
			// not touch the current player.
			if (player == null || !player.equals(mp)) return;
			// The stop already cancelled this start; clearing suppressPlay keeps it from
			// swallowing the next song as well.
			if (currentStatus.status == STATUS.STOPPED) {
				suppressPlay = false;
				return;
			}
		}

		try {
			if (suppressPlay) {
				suppressPlay = false;
				return;
			}

			prepared = true;

			// A position of 0 skips the seek.
			if (position > 0) player.seekTo(position);

			if (paused) currentStatus.status = STATUS.PAUSED;
			else {
				player.start();
				currentStatus.status = STATUS.PLAYING;
			}
			// getDuration requires prepared, which is set above, so the total time can be filled
			// only after that line.
			currentStatus.totalTime = getDuration();
			notifyStatusChanged();
		} catch (Exception e) {
			try {
				player.stop();
			} catch (Exception e2) {}

			currentStatus.status = STATUS.STOPPED;
			notifyStatusChanged();
		}
	}

	/**
	 * Refreshes through getStatus, gives a playing station an extra onStreamStatus call, marks the
	 * state dirty, calls onStatusChanged under lock and broadcasts the status value.
	 */
	protected final void notifyStatusChanged() {
		final MPDStatus status = getStatus();
		new StringBuilder("Inside notifyStatusChanged: mode = ").append(status.mode).append("  status = ").append(status.status);
		if (status.mode == MODE.SHOUTCAST && status.status == STATUS.PLAYING && statusListener != null) {
			statusListener.onStreamStatus(status);
		}

		stateDirty = true;
		synchronized (lock) {
			if (statusListener != null) statusListener.onStatusChanged(status);
		}
		context.sendBroadcast(new MPDStatusChangedIntent(currentStatus.status));

		new StringBuilder("MPD - Status Changed: ").append(status.status);
	}

	protected final void postStatusChange(final STATUS changeTo) {
		// Re-announces changeTo through StatusChangeTask after 4000 ms.
		handler.postDelayed(new StatusChangeTask(this, changeTo), 4000);
	}

	protected final void setMode(MODE m) {
		new StringBuilder("MPD - mode changing to: ").append(m);
		MODE oldM = currentStatus.mode;
		currentStatus.mode = m;
		// The mode broadcast goes out only when the mode actually changed.
		if (oldM != currentStatus.mode) context.sendBroadcast(new MPDModeChangedIntent(currentStatus.mode));
	}

	// Settings
	public final void setStatusListener(MPDStatusListener listener) {
		synchronized (lock) {
			statusListener = listener;
		}
	}

	public final void setRepeatMode(PlayerRepeatMode m) {
		repeatMode = m;
		applyPlaylistSettings();
		synchronized (lock) {
			if (statusListener != null) statusListener.onPlaylistChanged();
		}
	}

	public final void setShuffle(boolean random) {
		shuffle = random;
		applyPlaylistSettings();
		synchronized (lock) {
			if (statusListener != null) statusListener.onPlaylistChanged();
		}
	}

	private void applyPlaylistSettings() {
		stateDirty = true;
		if (playlist != null) {
			playlist.setRepeatMode(repeatMode);
			playlist.setShuffle(shuffle);
		}
	}

	/**
	 * Passing the current instance does nothing. The listener leaves the old playlist before the
	 * field changes and joins the new one after repeat and shuffle are pushed to it; null is
	 * accepted and only detaches.
	 */
	void setPlaylist(AbstractSongPlaylist<?> playlist) {
		if (this.playlist != playlist) {
			detachListener();
			new StringBuilder("MPDController.setPlaylist() : mPlaylist = ").append(playlist);
			this.playlist = playlist;
			applyPlaylistSettings();
			attachListener();

			synchronized (lock) {
				if (statusListener != null) statusListener.onPlaylistChanged();
			}
		}
	}

	/**
	 * Drops an empty playlist, or restarts the current song if requested.
	 */
	final void handlePlaylistChanged(boolean playCurrent) {
		// Requires a playlist to be set; an empty one is dropped through setPlaylist(null).
		if (playlist.getSize() <= 0) {
			setPlaylist(null);
		} else if (playCurrent) {
			playSongAt(playlist.getCurrentIndex(), 0, false);
		}
	}

	final void handleInterruption() {
		// Pauses only when the settings ask for a pause on headset unplug.
		if (settings.isPauseLocalOnHeadsetUnplug()) {
			pausePlayback();
		}
		MPDStatusListener listener = statusListener;
	}

	public final void startCredentialsThread() {
		// The thread starts only when scrobbling is enabled, with the stored username and
		// password.
		if (settings.isLastFmScrobble()) {
			String username = settings.getLastFmUsername();
			String password = settings.getLastFmPass();
			new ScrobbleThread(this, password, username).start();
		}
	}

	public final PlayerRepeatMode getRepeatMode() {
		return repeatMode;
	}

	public final boolean isShuffle() {
		return shuffle;
	}

	/**
	 * Posts a message into the handler queue, replacing any pending one.
	 */
	private void postMessage(Bundle data, Runnable task, long delay) {
		// The message is built first, then any pending one with the same code is removed and this
		// one sent, e.g. a 1000 ms deferred playSong is dropped when startPlaying posts its
		// loader.
		Message msg = handler.obtainMessage(CODE_POSTED_TASK, task);
		if (data != null) msg.setData(data);
		handler.removeMessages(CODE_POSTED_TASK);
		handler.sendMessageDelayed(msg, delay);
	}

	/**
	 * Cancels pending posted messages.
	 */
	void cancelPendingMessages() {
		handler.removeMessages(CODE_POSTED_TASK);
	}

	public final MessageHandlerBase getHandler() {
		return handler;
	}

	public final Context getContext() {
		return context;
	}

	public final String getAppName() {
		return appName;
	}

	public final void markPendingPause() {
		pendingPause = true;
	}

	public final ShoutCastStation getStation() {
		return station;
	}

	public final void updateSong(Song song) {
		// Marks the song selected, copies it into the status and announces it.
		song.selected = true;
		currentStatus.updateFrom(song);

		notifyStatusChanged();
	}

	/**
	 * Accumulates the played time and returns the total played milliseconds.
	 */
	public final long updateElapsed(long nowMillis, boolean paused) {
		// Adds the time since the previous tick only when not paused; the tick advances either
		// way, so paused stretches are left out. Example: lastTick 10000, now 12500 unpaused adds
		// 2500; a paused call at 13000 adds nothing and moves the tick to 13000. lastTick starts
		// at 0, so without resetPlayedTime the first unpaused call adds the whole nowMillis.
		if (!paused) {
			playedMillis += nowMillis - lastTick;
		}
		lastTick = nowMillis;
		return playedMillis;
	}

	public final long getPlayedMillis() {
		return playedMillis;
	}

	public final void resetPlayedTime() {
		lastTick = System.currentTimeMillis();
		playedMillis = 0;
	}

	public final void setLyricsDisabled(boolean disabled) {
		currentStatus.lyricsDisabled = disabled;
	}

	public final boolean isLyricsDisabled() {
		return currentStatus != null ? currentStatus.lyricsDisabled : false;
	}

	public final String getStreamUrl() {
		return currentStatus.streamUrl;
	}

	public final void setStreamUrl(String url) {
		currentStatus.streamUrl = url;
	}

	public final boolean isReady() {
		return ready;
	}

	public final int getEqualizerBandCount() {
		return equalizer != null ? equalizer.getBandCount() : 0;
	}

	public final int[] getEqualizerRange() {
		// Holds the minimum gain then the maximum; both stay 0 without an equalizer.
		int[] range = new int[2];
		if (equalizer != null) {
			range[0] = equalizer.getMinGain();
			range[1] = equalizer.getMaxGain();
		}
		return range;
	}

	public final void setBandLevel(int band, int level) {
		// Out-of-range bands and a refused setBand send nothing; otherwise the handler gets the
		// band index in arg1.
		if (equalizer != null && band >= 0 && band < equalizer.getBandCount()) {
			synchronized (equalizer) {
				if (!equalizer.setBand(band, level)) return;
			}
			handler.sendMessage(Message.obtain(handler, CODE_UPDATE_BAND_LEVEL, band, 0));
		}
	}

	public final void setEqualizerEnabled(boolean enabled) {
		if (equalizer != null) {
			synchronized (equalizer) {
				// A false result from setEnabled means nothing changed, so no message is sent.
				if (!equalizer.setEnabled(enabled)) return;
			}
			handler.sendEmptyMessage(CODE_UPDATE_SETTINGS);
		}
	}

	public final int getEqualizerBand(int centerFreq) {
		return equalizer != null ? equalizer.getBand(centerFreq) : 0;
	}

	public final boolean hasEqualizer() {
		return equalizer != null;
	}

	public final boolean hasAudioFocus() {
		return audioFocus != null && audioFocus.getFocusHeld();
	}

	public final AudioManager getAudioManager() {
		return audioManager;
	}

	/** Playing, or buffering to play. */
	public final boolean isPlaying() {
		return currentStatus.status == STATUS.PLAYING || currentStatus.status == STATUS.BUFFERING;
	}

	public final boolean isActive() {
		return currentStatus.isActive();
	}

	/** Plays on after a pause, or after a stop with something left to play (a lost audio focus). */
	public final void resumePlayback() {
		// From STOPPED, togglePlayPause would start a new shuffled load when neither station nor
		// playlist exists; this check leaves that case alone.
		if (currentStatus.status == STATUS.PAUSED || (currentStatus.status == STATUS.STOPPED && (station != null || playlist != null))) {
			togglePlayPause();
		}
	}

	public final boolean isFadingVolume() {
		return fadingVolume;
	}

	final String getNowPlayingTitle() {
		return streamTitle;
	}

	/** A station is being tuned: the titles of the last stream are forgotten. */
	final void prepareTune() {
		streamTitle = null;
		streamTitleCount = 0;
		titleChangeTime = 0;
	}

	/** Drops the song of the status; mode, queue and station stay. */
	final void resetState() {
		currentStatus.reset();
	}

	/**
	 * Around a save of saveState(): the playlist's listener is not part of the saved state, and a
	 * finished save leaves the state clean until the next change.
	 */
	public final void beginSave() {
		detachListener();
	}

	public final void endSave() {
		attachListener();
		// Clears the dirty flag that notifyStatusChanged and applyPlaylistSettings set.
		stateDirty = false;
	}

	public final boolean isStateDirty() {
		return stateDirty;
	}

	/** Stops playback and empties the queue. */
	public final void clearQueue() {
		// stopPlayback already announces STOPPED with the old song; the reset IDLE status is
		// announced afterwards.
		stopPlayback();
		station = null;
		setPlaylist(null);
		currentStatus.reset();
		setMode(MODE.IDLE);
		notifyStatusChanged();
	}

	public final int getQueueSize() {
		return playlist != null ? playlist.getSize() : 0;
	}

	/** Repeats the whole queue, or nothing. */
	public final void setRepeat(boolean enable) {
		// true maps to PlayerRepeatMode.PLAYLIST and false to NONE, both through setRepeatMode so
		// the playlist and listener are updated.
		setRepeatMode(enable ? PlayerRepeatMode.PLAYLIST : PlayerRepeatMode.NONE);
	}
}
