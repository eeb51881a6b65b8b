/*
 * Exposes the player service across binder by forwarding each interface call to the PelvaZoMPD it
 * was built with, mostly to that player's controller. Commands usually reset the player's idle
 * timer and set commandOrigin to BINDER before delegating; queries and several setters skip one or
 * both steps. Once release has dropped the player, a method either throws RemoteException or
 * returns an inert value such as null, 0, an empty string or false. Which of these happens varies
 * per method, so callers must handle both.
 */
package com.pelvazo.lyricplayer.android.service;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.RemoteException;

import com.pelvazo.common.media.AbstractSongPlaylist;
import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.media.PlayerRepeatMode;
import com.pelvazo.common.model.ShoutCastStation;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.SongsPlayQueueInfo;
import com.pelvazo.lyricplayer.android.common.activity.DebugToolsActivity;
import com.pelvazo.lyricplayer.android.radio.shoutcast.ShoutCastDatabase;
import com.pelvazo.lyricplayer.android.service.PelvaZoMPD.CommandOrigin;

/** Binder that forwards remote calls to the player service. */
final class ServiceBinder extends PelvaZoMPDStub {
    
    /**
     * Set in the constructor and cleared by release; each method checks it through isReleased
     * before using the player.
     */
    private PelvaZoMPD player = null;
    
    public ServiceBinder(PelvaZoMPD player) {
        this.player = player;
    }
    
    /** Detaches the player; later calls fail or do nothing. */
    public final void release() {
        // Only the reference is dropped here; the player and its playback are left as they are.
        this.player = null;
    }
    
    private boolean isReleased() {
        return this.player == null;
    }
    
    
	
	@Override
	public final void playStation(ShoutCastStation station) throws RemoteException {
		if (isReleased()) {
			throw new RemoteException();
		}
		// Reset, origin tag, then delegation: the order most commands below follow.
		player.resetIdleTimer();
		player.commandOrigin = CommandOrigin.BINDER;
		player.controller.playStation(station);
	}
	
	@Override
	public final void startRadio() throws RemoteException {
		if (isReleased()) {
			throw new RemoteException();
		}
		player.resetIdleTimer();
		// Starts nothing: it only saves the controller's active station to ShoutCastDatabase, and
		// does nothing if no station is active.
		final ShoutCastStation activeStation = player.controller.getStation();
		if (null != activeStation) {
			final Context context = player.getApplicationContext();
			ShoutCastDatabase.saveStation(context, activeStation, true, false);
		}
	}
	
	@Override
	public final void playSongs(Song[] songs, int startIndex) throws RemoteException {
		if (isReleased()) {
			throw new RemoteException();
		}
		player.resetIdleTimer();
		player.commandOrigin = CommandOrigin.BINDER;
		player.controller.playSongs(songs, startIndex);
	}

	@Override
	public final void insertSongs(Song[] songs, int startIndex, int endIndex) throws RemoteException {
		if (isReleased()) {
			throw new RemoteException();
		}
		player.resetIdleTimer();
		player.commandOrigin = CommandOrigin.BINDER;
		// Delegates to replaceSongs with both indices passed unchanged.
		player.controller.replaceSongs(songs, startIndex, endIndex);
	}

	@Override
	public final boolean moveItem(int songId, int targetIndex) throws RemoteException {
		if (isReleased()) {
			throw new RemoteException();
		}
		player.resetIdleTimer();
		player.commandOrigin = CommandOrigin.BINDER;
		// All three range methods share playSongRange and its four slots; here the first argument
		// fills the second slot, the target fills the fourth, and zeros go elsewhere.
		return player.controller.playSongRange(0, songId, 0, targetIndex);
	}

	@Override
	public final boolean removeRange(int startIndex, int endIndex) throws RemoteException {
		if (isReleased()) {
			throw new RemoteException();
		}
		player.resetIdleTimer();
		player.commandOrigin = CommandOrigin.BINDER;
		// Start fills the first slot and end the fourth.
		return player.controller.playSongRange(startIndex, 0, 0, endIndex);
	}

	@Override
	public final boolean moveRange(int startIndex, int endIndex) throws RemoteException {
		if (isReleased()) {
			throw new RemoteException();
		}
		player.resetIdleTimer();
		player.commandOrigin = CommandOrigin.BINDER;
		// Start fills the third slot and end the fourth.
		return player.controller.playSongRange(0, 0, startIndex, endIndex);
	}

	@Override
	public final boolean insertIds(int[] ids, int targetIndex) throws RemoteException {
		if (isReleased()) {
			throw new RemoteException();
		}
		player.resetIdleTimer();
		player.commandOrigin = CommandOrigin.BINDER;
		// The ids go through AbstractSongPlaylist.removeAt before reaching playSongIds, whose
		// boolean result is returned unchanged.
		return player.controller.playSongIds(AbstractSongPlaylist.removeAt(ids), targetIndex);
	}

	@Override
	public final boolean insertSongsAt(Song[] songs, int targetIndex) throws RemoteException {
		if (isReleased()) {
			throw new RemoteException();
		}
		player.resetIdleTimer();
		player.commandOrigin = CommandOrigin.BINDER;
		// Same controller call as playSongs above, but here its boolean result is returned.
		return player.controller.playSongs(songs, targetIndex);

	}

	@Override
	public final void moveSong(int songId, int targetIndex) throws RemoteException {
		if (isReleased()) {
			throw new RemoteException();
		}
		player.resetIdleTimer();
		player.commandOrigin = CommandOrigin.BINDER;
		// Arguments go to the controller's moveItem unchanged.
		player.controller.moveItem(songId, targetIndex);
	}

	@Override
	public final void removeIds(int[] songIds) throws RemoteException {
		if (isReleased()) {
			throw new RemoteException();
		}
		player.resetIdleTimer();
		player.commandOrigin = CommandOrigin.BINDER;
		player.controller.removeSongs(songIds);
	}

	@Override
	public final void removeAt(int songIndex) throws RemoteException {
		if (isReleased()) {
			throw new RemoteException();
		}
		player.resetIdleTimer();
		player.commandOrigin = CommandOrigin.BINDER;
		player.controller.removeSongAt(songIndex);
	}

	@Override
	public final SongsPlayQueueInfo getQueueInfo() {
		// Returns null instead of throwing once released, so callers must handle a null queue.
		if (isReleased()) {
			return null;
		}
		player.resetIdleTimer();
		return player.controller.getQueueInfo();
	}

	@Override
	public final void playAt(int index) {
		// A released binder makes this a silent no-op; nothing is thrown.
		if (!isReleased()) {
			player.resetIdleTimer();
			player.commandOrigin = CommandOrigin.BINDER;
			player.controller.playOrderPosition(index);
		}
	}

	@Override
	public final void setApiHost(String host) {
		if (!isReleased()) {
			// Calls a static setter on DebugToolsActivity, so the host is not tied to this player;
			// there is no idle reset or origin tag.
			DebugToolsActivity.setApiUrlHost(host);
		}
	}

	@Override
	public final void registerListener(IStatusListener l) throws RemoteException {
		if (isReleased()) {
			throw new RemoteException();
		}
		player.resetIdleTimer();
		player.callbacks.register(l);

		// The new listener gets the current status at once instead of waiting for the next change;
		// a throw here does not undo the registration.
		l.onStatusChanged(player.controller.getStatus());
	}

	@Override
	public final void unregisterListener(IStatusListener l) throws RemoteException {
		if (isReleased()) {
			throw new RemoteException();
		}
		player.resetIdleTimer();
		player.callbacks.unregister(l);
	}

	@Override
	public final void stop() throws RemoteException {
		if (isReleased()) {
			throw new RemoteException();
		}
		player.resetIdleTimer();
		player.commandOrigin = CommandOrigin.BINDER;
		player.controller.stopPlayback();
	}

	@Override
	public final MPDStatus getStatus() throws RemoteException {
		if (isReleased()) {
			throw new RemoteException();
		}
		player.resetIdleTimer();
		return player.controller.getStatus();
	}

	@Override
	public final void seekTo(int positionSec) throws RemoteException {
		if (isReleased()) {
			throw new RemoteException();
		}
		player.resetIdleTimer();
		player.commandOrigin = CommandOrigin.BINDER;
		player.controller.seekTo(positionSec);
	}

	@Override
	public final void pause() throws RemoteException {
		if (isReleased()) {
			throw new RemoteException();
		}
		player.resetIdleTimer();
		player.commandOrigin = CommandOrigin.BINDER;
		player.controller.togglePlayPause();
	}

	@Override
	public final void playPrevious() throws DeadObjectException {
		// Declared with DeadObjectException, yet a released binder just ignores the call, as do
		// moveIds through playNext.
		if (!isReleased()) {
			player.resetIdleTimer();
			player.commandOrigin = CommandOrigin.BINDER;
			player.controller.previousTrack();
		}
	}

	@Override
	public final void moveIds(int[] songIds, int targetIndex) {
		if (!isReleased()) {
			player.resetIdleTimer();
			player.commandOrigin = CommandOrigin.BINDER;
			// The ids and target go to the controller's playIds.
			player.controller.playIds(songIds, targetIndex);
		}
	}

	@Override
	public final boolean addToQueue(int artistId, int albumId, int songId, boolean meta, String filePath, int startPos, int endPos) throws DeadObjectException {
		// Returns the controller's startPlaying result, or false when released.
		if (!isReleased()) {
			player.resetIdleTimer();
			player.commandOrigin = CommandOrigin.BINDER;
			return player.controller.startPlaying(artistId, albumId, songId, meta, filePath, startPos, endPos);
		}
		return false;
	}

	@Override
	public final void clearQueue() throws DeadObjectException {
		if (!isReleased()) {
			player.resetIdleTimer();
			player.commandOrigin = CommandOrigin.BINDER;
			player.controller.clearQueue();
		}
	}

	@Override
	public final void refresh() throws DeadObjectException {
		if (!isReleased()) {
			// Unlike its neighbours, this posts an empty message to the player's handler instead
			// of calling the controller, skips the idle-timer reset, and sets commandOrigin only
			// after the message is queued.
			player.handler.sendEmptyMessage(3);
			player.commandOrigin = CommandOrigin.BINDER;
		}
	}

	@Override
	public final void playNext() throws DeadObjectException {
		if (!isReleased()) {
			player.resetIdleTimer();
			player.commandOrigin = CommandOrigin.BINDER;
			player.controller.playNext(true);
		}
	}

	@Override
	public final int getCurrentIndex() throws DeadObjectException {
		// Returns 0 when released, which callers cannot tell apart from a real position of 0.
		if (isReleased()) {
			return 0;
		}
		player.resetIdleTimer();
		return player.controller.getPlaybackPosition();
	}

    @Override
    public final int getPlayTime() throws DeadObjectException {
        if (isReleased()) {
            return 0;
        }
        player.resetIdleTimer();
        // Same getPlaybackPosition call as getCurrentIndex, so both methods return the same value.
        return player.controller.getPlaybackPosition();
    }

    @Override
    public final int getQueueSize() throws DeadObjectException {
        // Returns 0 when released, the same as an empty queue.
        if (isReleased()) {
            return 0;
        }
        player.resetIdleTimer();
        return player.controller.getQueueSize();
    }

    @Override
    public final void setShuffle(boolean enable) throws RemoteException {
        if (isReleased()) {
            throw new RemoteException();
        }
        // Tags the origin but, unlike most commands, leaves the idle timer alone.
        player.commandOrigin = CommandOrigin.BINDER;
        player.controller.setShuffle(enable);
        
    }

    @Override
    public final void reloadQueue() throws RemoteException {
        if (isReleased()) {
            throw new RemoteException();
        }
        player.commandOrigin = CommandOrigin.BINDER;
        // Calls the controller's refresh, not the handler message that this binder's refresh
        // method posts.
        player.controller.refresh();
    }

    @Override
    public final void updateSongInfo(Song song) throws RemoteException {
        if (isReleased()) {
            throw new RemoteException();
        }
        new StringBuilder("updateSongInfo artist: ").append(song.artist).append(" title: ").append(song.title);
        
        player.resetIdleTimer();
        player.commandOrigin = CommandOrigin.BINDER;
        // A null song already fails with NullPointerException at the artist read above, before
        // anything is delegated.
        player.controller.updateSong(song);
    }

    @Override
    public final boolean isPlaying() throws RemoteException {
        if (isReleased()) {
            throw new RemoteException();
        }
        // Queries like this throw when released but neither reset the idle timer nor tag the
        // origin.
        return player.controller.isPlaying();
    }

    @Override
    public final void setRepeatMode(PlayerRepeatMode repeatMode) throws RemoteException {
        if (isReleased()) {
            throw new RemoteException();
        }
        player.commandOrigin = CommandOrigin.BINDER;
        player.controller.setRepeatMode(repeatMode);
    }
    
    @Override
    public final PlayerRepeatMode getRepeatMode() throws RemoteException {
        if (isReleased()) {
            throw new RemoteException();
        }
        return player.controller.getRepeatMode();
    }


    @Override
    public final void setRepeat(boolean enable) throws RemoteException {
        if (isReleased()) {
            throw new RemoteException();
        }
        // Neither the idle timer nor commandOrigin is touched before delegating.
        player.controller.setRepeat(enable);
    }

    @Override
    public final boolean isRandom() throws RemoteException {
        if (isReleased()) {
            throw new RemoteException();
        }
        // Reports the controller's isShuffle value.
        return player.controller.isShuffle();
    }

    @Override
    public final String getPlaylistName() {
        if (isReleased()) {
            return "";
        }

        // Returns the controller's stream URL, or an empty string when released.
        return player.controller.getStreamUrl();
    }

    @Override
    public final void setPlaylistName(String name) {
        if (isReleased()) {
            return;
        }

        // Stores name via setStreamUrl; released calls return quietly.
        player.controller.setStreamUrl(name);
    }

    @Override
    public final void restoreStatus(MPDStatus status) throws RemoteException {
        if (isReleased()) {
            throw new RemoteException();
        }
        // Goes to the player's updateForeground, not the controller.
        player.updateForeground(status);
    }

    @Override
    public final int getSongId() {
        if (isReleased()) {
            return 0;
        }

        // Returns the controller's equalizer band count, or 0 when released.
        return player.controller.getEqualizerBandCount();
    }

    @Override
    public final int[] getIds() {
        if (isReleased()) {
            return null;
        }

        // Returns the controller's equalizer range array, or null when released.
        return player.controller.getEqualizerRange();
    }

    @Override
    public final void setItemRange(int start, int end) {
        if (isReleased()) {
            return;
        }

        // start and end become setBandLevel's two arguments, in that order.
        player.controller.setBandLevel(start, end);
    }

    @Override
    public final void setSingle(boolean enable) {
        if (isReleased()) {
            return;
        }

        // enable is passed straight to setEqualizerEnabled.
        player.controller.setEqualizerEnabled(enable);
    }

    @Override
    public final int getSongAt(int position) throws RemoteException {
        if (isReleased()) {
            throw new RemoteException();
        }

        // Reads getEqualizerBand at position; unlike the neighbouring equalizer getters, it throws
        // when released.
        return player.controller.getEqualizerBand(position);
    }

    @Override
    public final boolean isStreaming() {
        if (isReleased()) {
            return false;
        }
        
        // Reports hasEqualizer, or false when released.
        return player.controller.hasEqualizer();
    }
	
}
