package com.pelvazo.lyricplayer.android.player;

import android.os.Handler;
import android.widget.Toast;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.media.MPDStatus.STATUS;
import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.service.IPlayerService;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Drives the player service for the sync screen and keeps its last status. A null status counts as
 * disconnected.
 */
final class SyncPlaybackController implements PlaybackControl {

	final SyncLyricsFragment fragment;
	final Handler handler;
	private MPDStatus status;

	public SyncPlaybackController(SyncLyricsFragment fragment) {
		super();
		this.fragment = fragment;
		this.status = null;
		// Handler() binds to the calling thread's Looper, so this controller must be built on a
		// Looper thread.
		this.handler = new SyncTickHandler(this);
	}

	@Override
	public final void connectService() {
		// run the callback once the player service is available
		fragment.runWhenServiceReady(new ServiceReadyCallback(this));
	}

	@Override
	public final int getDuration() {
		IPlayerService service = fragment.getMusicService();
		if (service != null) {
			try {
				return status != null ? (int) status.totalTime : -1;
			} catch (Exception e) {
			}
		}
		return -1;
	}

	/**
	 * Returns -1 when there is no service or the call throws.
	 */
	@Override
	public final int getPosition() {
		IPlayerService service = fragment.getMusicService();
		if (service != null) {
			try {
				return service.getPlayTime();
			} catch (Exception e) {
			}
		}
		return -1;
	}

	public final Song getSong() {
		return status != null ? status.toSong() : null;
	}

	@Override
	public final boolean isConnected() {
		return fragment.getMusicService() != null && status != null;
	}

	/**
	 * isConnected() ensures status is non-null before its state is read.
	 */
	@Override
	public final boolean isPlaying() {
		return isConnected() && status.status == STATUS.PLAYING;
	}

	@Override
	public final void pause() {
		IPlayerService service = fragment.getMusicService();
		if (service != null) {
			try {
				// the service's pause toggles play and pause
				if (service.isPlaying()) {
					service.pause();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void play() {
		IPlayerService service = fragment.getMusicService();
		if (service != null) {
			try {
				if (!service.isPlaying()) {
					service.pause();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void reset() {
		// Clearing status makes isConnected() false until the next updateStatus(). Removing ticks
		// stops the progress slider updates.
		status = null;
		handler.removeMessages(SyncTickHandler.MSG_TICK);
	}

	@Override
	public final void restart() {
		IPlayerService service = fragment.getMusicService();
		if (service != null) {
			try {
				// An exception at any step silently skips the steps after it. The song goes back to
				// its start and plays; a stop would end the sync, as the player went inactive.
				service.seekTo(0);
				if (!service.isPlaying()) {
					service.pause();
				}
			} catch (Exception e) {
			}
		}
	}

	@Override
	public final void seekTo(int position) {
		IPlayerService service = fragment.getMusicService();
		if (service != null) {
			try {
				service.seekTo(position);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * newStatus must be non-null. A status for a song other than the fragment's is not adopted. It
	 * resets the controller instead.
	 */
	@Override
	public final void updateStatus(MPDStatus newStatus) {
		
		// check to see if the new status is tracking a different song
        Song mSong = fragment.getSong();
        if (mSong != null && !mSong.equals(newStatus.toSong())) {
        	reset();
	        if (!fragment.isRemoving()) {
				if (!fragment.shouldTrackPosition()) {
					fragment.getLyricView().setPositionTrackerEnabled(false, false);
				}

				fragment.updateSyncControls();
	        }
        } else {
		
			MPDStatus oldStatus = status;
			status = newStatus;
			Song oldSong = oldStatus != null ? oldStatus.toSong() : null;
			Song newSong = status.toSong();
			// The song is loaded only for the first status or after a song change. Controls
			// refresh only when the play state changes.
			if (oldStatus == null || !oldStatus.toSong().equals(newSong)) {
				fragment.loadSong(newSong);
			}
			if (oldStatus == null || oldStatus.status != status.status) {
				fragment.updateSyncControls();
			}
			if (!fragment.shouldTrackPosition()) {
				if (status.isActive()) {
					fragment.getLyricView().setPositionTrackerEnabled(true, status.status == STATUS.PLAYING);
				} else {
					fragment.getLyricView().setPositionTrackerEnabled(false, false);
				}
			}
			// Each tick reschedules itself, so ticks continue until removed here or in reset().
			if (status.status == STATUS.PLAYING) {
				handler.sendEmptyMessage(SyncTickHandler.MSG_TICK);
			} else {
				handler.removeMessages(SyncTickHandler.MSG_TICK);
			}
	        
			// exit the sync screen if the status isn't active while a sync runs
			if (fragment.getLyricView().getSyncController().isRunning()) {
				// If the player goes inactive while a sync runs, the sync is abandoned: it is reset,
				// the panel hidden and the user notified.
				if (!status.isActive() && !fragment.isRemoving()) {
					fragment.getLyricView().getSyncController().reset();
					fragment.getLyricView().updateTrackerFlags();
					fragment.hideSyncPanel();
					
					Toast.makeText(AbsLyricFullScreenActivity.getContext(fragment),
							fragment.getString(StringResources.sync_is_not_complete), Toast.LENGTH_LONG).show();
				}
			}
        }
	}

}
