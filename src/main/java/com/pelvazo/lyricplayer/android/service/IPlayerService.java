package com.pelvazo.lyricplayer.android.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.media.PlayerRepeatMode;
import com.pelvazo.common.model.ShoutCastStation;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.SongsPlayQueueInfo;

/**
 * Remote interface to the player; ServiceBinder implements it. After the service releases its
 * player, calls may throw RemoteException or return empty values.
 */
public interface IPlayerService extends IInterface {
	/** Start radio for the given ShoutCastStation */
	public void playStation(ShoutCastStation station) throws RemoteException;

	/** Start player for the given songs */
	public void playSongs(Song[] songs, int startIndex) throws RemoteException;

	/** Insert songs into the play queue */
	public void insertSongs(Song[] songs, int startIndex, int endIndex) throws RemoteException;

	/** Move an item to a target position */
	public boolean moveItem(int startPosition, int endPosition) throws RemoteException;

	/** Remove a range of items from start position to end position */
	public boolean removeRange(int startPosition, int endPosition) throws RemoteException;

	/** Move a range of items from start position to end position */
	public boolean moveRange(int startPosition, int endPosition) throws RemoteException;

	/** Insert a list of IDs to a target position */
	public boolean insertIds(int[] ids, int targetPosition) throws RemoteException;

	/** Insert songs at position */
	public boolean insertSongsAt(Song[] songs, int position) throws RemoteException;

	/** Move a song at source position to destination position */
	public void moveSong(int sourceIndex, int destinationIndex) throws RemoteException;

	/**
	 * Remove songs by id
	 * 
	 * @param ids
	 *            songs ids
	 */
	public void removeIds(int[] ids) throws RemoteException;

	/** Remove a song at position */
	public void removeAt(int position) throws RemoteException;

	/** Get the songs current in the play queue */
	public SongsPlayQueueInfo getQueueInfo() throws RemoteException;

	/**
	 * Saves the station currently playing to the station database; it does not start playback.
	 */
	public void startRadio() throws RemoteException;

	/** Play song at index */
	public void playAt(int index) throws RemoteException;

	/** Points the service's API URLs at the given host (debug tools). */
	public void setApiHost(String host) throws RemoteException;

	/** Registers a status listener. */
	public void registerListener(com.pelvazo.lyricplayer.android.service.IStatusListener l)
			throws RemoteException;

	/** Releases a status listener. */
	public void unregisterListener(com.pelvazo.lyricplayer.android.service.IStatusListener l)
			throws RemoteException;

	public void stop() throws RemoteException;

	/**
	 * registerListener also sends this status to each new listener right away.
	 */
	public MPDStatus getStatus() throws RemoteException;

	public void seekTo(int positionSeconds) throws RemoteException;

	public void pause() throws RemoteException;

	public void playPrevious() throws RemoteException;

	/**
	 * Reorder songs by id
	 * 
	 * @param ids song ids
	 * @param newPosition new start index
	 */
	public void moveIds(int[] ids, int newPosition) throws RemoteException;

	/**
	 * Returns false once the service has released its player.
	 */
	public boolean addToQueue(int artistId, int albumId, int songId, boolean meta, String filePath, int startPos, int endPos) throws RemoteException;

	public void clearQueue() throws RemoteException;

	/**
	 * Queued on the service handler; returns before the refresh runs.
	 */
	public void refresh() throws RemoteException;

	public void playNext() throws RemoteException;

	/**
	 * Returns 0 once released, the same as a real first index.
	 */
	public int getCurrentIndex() throws RemoteException;
    
    public int getQueueSize() throws RemoteException;
    
    public int getPlayTime() throws RemoteException;

    public void setShuffle(boolean enable) throws RemoteException;

    public void reloadQueue() throws RemoteException;

    public void updateSongInfo(Song song) throws RemoteException;

    public boolean isPlaying() throws RemoteException;

    public void setRepeatMode(PlayerRepeatMode repeatMode) throws RemoteException;

    public PlayerRepeatMode getRepeatMode() throws RemoteException;

    public void setRepeat(boolean enable) throws RemoteException;
    
    public boolean isRandom() throws RemoteException;
    
    /**
     * Returns an empty string once released.
     */
    public String getPlaylistName() throws RemoteException;

    public void setPlaylistName(String name) throws RemoteException;

    /**
     * Updates the player's foreground state from the given status.
     */
    public void restoreStatus(MPDStatus status) throws RemoteException;

    public int getSongId() throws RemoteException;

    /**
     * Returns null once released.
     */
    public int[] getIds() throws RemoteException;

    public void setItemRange(int start, int end) throws RemoteException;

    public void setSingle(boolean enable) throws RemoteException;

    /**
     * Throws once released, whereas getSongId returns 0.
     */
    public int getSongAt(int position) throws RemoteException;

    /**
     * Returns false once released.
     */
    public boolean isStreaming() throws RemoteException;
}
