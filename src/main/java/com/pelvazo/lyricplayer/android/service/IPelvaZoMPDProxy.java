/*
 * Turns each IPlayerService call into one binder transaction on the remote object it wraps. Every
 * method follows the same sequence: take two parcels from the pool, write the interface token and
 * then the arguments, transact with the method's code, let readException rethrow a failure sent
 * back, decode the result, and recycle both parcels in a finally block. Booleans travel as the
 * ints 1 or 0, nullable parcelable objects as a presence int followed by the object, and arrays
 * with their length first. Because the flags are 0, each call blocks its thread until the other
 * side answers, and a dead connection surfaces as a RemoteException from transact.
 */
package com.pelvazo.lyricplayer.android.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.media.PlayerRepeatMode;
import com.pelvazo.common.model.ShoutCastStation;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.SongsPlayQueueInfo;

/**
 * Client side of the player service binder in another process: writes each call's arguments in
 * the order PelvaZoMPDStub reads them and reads back its reply.
 */
final class IPelvaZoMPDProxy implements IPlayerService {
	/**
	 * Written at the head of every request parcel as the interface token; changing it here without
	 * changing the receiving side breaks their agreement on every call.
	 */
	private static final String DESCRIPTOR = "com.pelvazo.lyricplayer.android.service.IPelvaZoMPD";

	/**
	 * The binder of the service in the other process; every call goes through it, and asBinder
	 * returns it unchanged.
	 */
	private final IBinder remote;

	IPelvaZoMPDProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}


	/**
	 * Request layout after the token: artistId, albumId, songId, meta as 1 or 0, filePath,
	 * startPos, endPos. The reply holds the exception header and then an int that counts as true
	 * when nonzero. The result is read before the finally block recycles the reply; if transact
	 * throws, both parcels are still recycled and the exception propagates with no result.
	 */
	@Override
	public boolean addToQueue(int artistId, int albumId, int songId, boolean meta, String filePath, int startPos, int endPos) throws RemoteException {
		// Both parcels come from a shared pool; the finally block returns them even on failure,
		// and neither may be touched after recycle.
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(artistId);
			data.writeInt(albumId);
			data.writeInt(songId);
			data.writeInt(meta ? 1 : 0);
			data.writeString(filePath);
			data.writeInt(startPos);
			data.writeInt(endPos);
			remote.transact(PelvaZoMPDStub.TRANSACTION_addToQueue, data, reply, 0);
			// Has to come before any result is read: the reply opens with an exception header, and
			// a failure in the service is thrown here as the matching exception instead of being
			// read as data.
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * writeTypedArray puts the length first, -1 for a null array, and then each song behind its
	 * own presence flag; the start index follows. Only the exception header is read back.
	 */
	@Override
	public void playSongs(Song[] songs, int startIndex) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeTypedArray(songs, 0);
			data.writeInt(startIndex);
			remote.transact(PelvaZoMPDStub.TRANSACTION_playSongs, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Same song array encoding as playSongs, followed by startIndex and then endIndex.
	 */
	@Override
	public void insertSongs(Song[] songs, int startIndex, int endIndex) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeTypedArray(songs, 0);
			data.writeInt(startIndex);
			data.writeInt(endIndex);
			remote.transact(PelvaZoMPDStub.TRANSACTION_insertSongs, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * writeIntArray writes the length and then each id, with a null array sent as length -1;
	 * newPosition follows.
	 */
	@Override
	public void moveIds(int[] ids, int newPosition) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeIntArray(ids);
			data.writeInt(newPosition);
			remote.transact(PelvaZoMPDStub.TRANSACTION_moveIds, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Songs and then the position; the int in the reply becomes the boolean result, nonzero
	 * meaning true.
	 */
	@Override
	public boolean insertSongsAt(Song[] songs, int position) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeTypedArray(songs, 0);
			data.writeInt(position);
			remote.transact(PelvaZoMPDStub.TRANSACTION_insertSongsAt, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * The id array and then the target position, with the same int-to-boolean decoding of the
	 * reply as insertSongsAt.
	 */
	@Override
	public boolean insertIds(int[] ids, int targetPosition) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeIntArray(ids);
			data.writeInt(targetPosition);
			remote.transact(PelvaZoMPDStub.TRANSACTION_insertIds, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Both ends are sent as given, start first, with no check of their order or range here.
	 */
	@Override
	public boolean removeRange(int startPosition, int endPosition) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(startPosition);
			data.writeInt(endPosition);
			remote.transact(PelvaZoMPDStub.TRANSACTION_removeRange, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Same two-int layout as removeRange; only the transaction code tells the receiving side which
	 * operation is meant.
	 */
	@Override
	public boolean moveItem(int startPosition, int endPosition) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(startPosition);
			data.writeInt(endPosition);
			remote.transact(PelvaZoMPDStub.TRANSACTION_moveItem, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Same layout again as moveItem, told apart from it only by its transaction code.
	 */
	@Override
	public boolean moveRange(int startPosition, int endPosition) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(startPosition);
			data.writeInt(endPosition);
			remote.transact(PelvaZoMPDStub.TRANSACTION_moveRange, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Two ints, source then destination; unlike moveItem, nothing is read back after the exception
	 * header.
	 */
	@Override
	public void moveSong(int sourceIndex, int destinationIndex) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(sourceIndex);
			data.writeInt(destinationIndex);
			remote.transact(PelvaZoMPDStub.TRANSACTION_moveSong, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * One int, the index, is the whole request body.
	 */
	@Override
	public void playAt(int index) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(index);
			remote.transact(PelvaZoMPDStub.TRANSACTION_playAt, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Sends only the id array, length first; a null array goes as length -1.
	 */
	@Override
	public void removeIds(int[] ids) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeIntArray(ids);
			remote.transact(PelvaZoMPDStub.TRANSACTION_removeIds, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void removeAt(int position) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(position);
			remote.transact(PelvaZoMPDStub.TRANSACTION_removeAt, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * After the exception header the reply carries a presence int: 0 returns null, anything else
	 * is followed by the object, rebuilt with its CREATOR from the same reply before the reply is
	 * recycled.
	 */
	@Override
	public SongsPlayQueueInfo getQueueInfo() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		SongsPlayQueueInfo result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_getQueueInfo, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0 ? SongsPlayQueueInfo.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * The request holds only the token; the transaction code alone selects the action, as it does
	 * for playPrevious, pause, clearQueue, refresh, stop, startRadio and reloadQueue.
	 */
	@Override
	public void playNext() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_playNext, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void playPrevious() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_playPrevious, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void pause() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_pause, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * One int, the target position, follows the token.
	 */
	@Override
	public void seekTo(int positionSeconds) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(positionSeconds);
			remote.transact(PelvaZoMPDStub.TRANSACTION_seekTo, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void clearQueue() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_clearQueue, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void refresh() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_refresh, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void stop() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_stop, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * A null mode is sent as a single 0; otherwise a 1 is followed by the mode's own parcel form,
	 * so the reader has to check the flag before reading the object.
	 */
	@Override
	public void setRepeatMode(PlayerRepeatMode repeatMode) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			if (repeatMode != null) {
				data.writeInt(1);
				repeatMode.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(PelvaZoMPDStub.TRANSACTION_setRepeatMode, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * The flag travels as 1 for enable and 0 otherwise.
	 */
	@Override
	public void setShuffle(boolean enable) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(enable ? 1 : 0);
			remote.transact(PelvaZoMPDStub.TRANSACTION_setShuffle, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Same flag-then-object decoding as getQueueInfo; a 0 flag gives null.
	 */
	@Override
	public PlayerRepeatMode getRepeatMode() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		PlayerRepeatMode result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_getRepeatMode, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0 ? PlayerRepeatMode.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * The reply int after the exception header becomes true when nonzero.
	 */
	@Override
	public boolean isPlaying() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_isPlaying, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Same flag-then-object decoding; a null return means the service sent no status.
	 */
	@Override
	public MPDStatus getStatus() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		MPDStatus result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_getStatus, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0 ? MPDStatus.CREATOR.createFromParcel(reply) : null;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Sends the listener's binder rather than the object, so the service can call back into this
	 * process through it; a null listener goes as a null binder.
	 */
	@Override
	public void registerListener(IStatusListener l) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeStrongBinder(l != null ? l.asBinder() : null);
			remote.transact(PelvaZoMPDStub.TRANSACTION_registerListener, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Encodes the listener exactly as registerListener does, as its binder or null.
	 */
	@Override
	public void unregisterListener(IStatusListener l) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeStrongBinder(l != null ? l.asBinder() : null);
			remote.transact(PelvaZoMPDStub.TRANSACTION_unregisterListener, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * The raw int after the exception header is returned as is; no value is given special meaning
	 * here.
	 */
	@Override
	public int getCurrentIndex() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_getCurrentIndex, data, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public int getQueueSize() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_getQueueSize, data, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Returns the reply int unchanged, in whatever unit the service writes it.
	 */
	@Override
	public int getPlayTime() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_getPlayTime, data, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Station sent behind a presence flag, 0 for null and 1 followed by its parcel form otherwise.
	 */
	@Override
	public void playStation(ShoutCastStation station) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			if (station != null) {
				data.writeInt(1);
				station.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(PelvaZoMPDStub.TRANSACTION_playStation, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void startRadio() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_startRadio, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void reloadQueue() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_reloadQueue, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Same presence-flag encoding for the song as for the station in playStation.
	 */
	@Override
	public void updateSongInfo(Song song) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			if (song != null) {
				data.writeInt(1);
				song.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(PelvaZoMPDStub.TRANSACTION_updateSongInfo, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Boolean result decoded from the reply int, nonzero meaning true.
	 */
	@Override
	public boolean isRandom() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_isRandom, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public void setRepeat(boolean enable) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(enable ? 1 : 0);
			remote.transact(PelvaZoMPDStub.TRANSACTION_setRepeat, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * readString returns null when the service wrote a null string, so callers may get null.
	 */
	@Override
	public String getPlaylistName() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		String result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_getPlaylistName, data, reply, 0);
			reply.readException();
			result = reply.readString();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * The name goes as one string, and a null name is written as a null string.
	 */
	@Override
	public void setPlaylistName(String name) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeString(name);
			remote.transact(PelvaZoMPDStub.TRANSACTION_setPlaylistName, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * The status is sent behind the same presence flag used for other nullable objects.
	 */
	@Override
	public void restoreStatus(MPDStatus status) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			if (status != null) {
				data.writeInt(1);
				status.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(PelvaZoMPDStub.TRANSACTION_restoreStatus, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public int getSongId() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_getSongId, data, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * createIntArray reads the length and then the ids, returning null when the service wrote a
	 * null array.
	 */
	@Override
	public int[] getIds() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int[] result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_getIds, data, reply, 0);
			reply.readException();
			result = reply.createIntArray();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * Start then end, sent as two ints with no check here.
	 */
	@Override
	public void setItemRange(int start, int end) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(start);
			data.writeInt(end);
			remote.transact(PelvaZoMPDStub.TRANSACTION_setItemRange, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * The flag is sent as 1 or 0, like setShuffle and setRepeat.
	 */
	@Override
	public void setSingle(boolean enable) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(enable ? 1 : 0);
			remote.transact(PelvaZoMPDStub.TRANSACTION_setSingle, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}

	/**
	 * Sends the queue position and returns the int the service answers with, unchanged.
	 */
	@Override
	public int getSongAt(int position) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		int result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeInt(position);
			remote.transact(PelvaZoMPDStub.TRANSACTION_getSongAt, data, reply, 0);
			reply.readException();
			result = reply.readInt();
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	@Override
	public boolean isStreaming() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean result;
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(PelvaZoMPDStub.TRANSACTION_isStreaming, data, reply, 0);
			reply.readException();
			result = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		return result;
	}

	/**
	 * The host string is sent as given; writeString accepts null.
	 */
	@Override
	public void setApiHost(String host) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			data.writeString(host);
			remote.transact(PelvaZoMPDStub.TRANSACTION_setApiHost, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
