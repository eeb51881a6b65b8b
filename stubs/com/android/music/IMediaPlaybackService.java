/*
 * Declares the playback calls a service answers, plus a Binder stub whose onTransact checks the
 * interface token, reads any argument from the parcel, calls the matching method and writes a
 * no-exception marker and then any result.
 */
package com.android.music;

// Stand-in for the AIDL interface of AOSP Music's media playback service (IMediaPlaybackService,
// bundled with the app): the calls the app's
// Motorola-style facade answers, and the Binder plumbing of an AIDL stub.

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IMediaPlaybackService extends IInterface {

	boolean isPlaying() throws RemoteException;

	void next() throws RemoteException;

	void play() throws RemoteException;

	void pause() throws RemoteException;

	void prev() throws RemoteException;

	long duration() throws RemoteException;

	long position() throws RemoteException;

	long seek(long pos) throws RemoteException;

	String getTrackName() throws RemoteException;

	String getAlbumName() throws RemoteException;

	String getArtistName() throws RemoteException;

	long getAlbumId() throws RemoteException;

	String getPath() throws RemoteException;

	void setQueuePosition(int index) throws RemoteException;

	void setRepeatMode(int repeatmode) throws RemoteException;

	int getRepeatMode() throws RemoteException;

	long getAudioId() throws RemoteException;

	boolean isConnected() throws RemoteException;

	public static abstract class Stub extends Binder implements IMediaPlaybackService {

		private static final String DESCRIPTOR = "com.android.music.IMediaPlaybackService";

		static final int TRANSACTION_isPlaying = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_next = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_play = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_pause = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_prev = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_duration = IBinder.FIRST_CALL_TRANSACTION + 5;
		static final int TRANSACTION_position = IBinder.FIRST_CALL_TRANSACTION + 6;
		static final int TRANSACTION_seek = IBinder.FIRST_CALL_TRANSACTION + 7;
		static final int TRANSACTION_getTrackName = IBinder.FIRST_CALL_TRANSACTION + 8;
		static final int TRANSACTION_getAlbumName = IBinder.FIRST_CALL_TRANSACTION + 9;
		static final int TRANSACTION_getArtistName = IBinder.FIRST_CALL_TRANSACTION + 10;
		static final int TRANSACTION_getAlbumId = IBinder.FIRST_CALL_TRANSACTION + 11;
		static final int TRANSACTION_getPath = IBinder.FIRST_CALL_TRANSACTION + 12;
		static final int TRANSACTION_setQueuePosition = IBinder.FIRST_CALL_TRANSACTION + 13;
		static final int TRANSACTION_setRepeatMode = IBinder.FIRST_CALL_TRANSACTION + 14;
		static final int TRANSACTION_getRepeatMode = IBinder.FIRST_CALL_TRANSACTION + 15;
		static final int TRANSACTION_getAudioId = IBinder.FIRST_CALL_TRANSACTION + 16;
		static final int TRANSACTION_isConnected = IBinder.FIRST_CALL_TRANSACTION + 17;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		// A client bound in the same process gets the service object itself; the app has no
		// client of its own for a binder from another process.
		public static IMediaPlaybackService asInterface(IBinder obj) {
			// A binder from another process gives null here, whereas generated AIDL code would
			// wrap it in a proxy.
			return obj == null ? null : (IMediaPlaybackService) obj.queryLocalInterface(DESCRIPTOR);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code == INTERFACE_TRANSACTION) {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			if (code < TRANSACTION_isPlaying || code > TRANSACTION_isConnected) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_isPlaying:
				reply.writeNoException();
				reply.writeInt(isPlaying() ? 1 : 0);
				break;
			case TRANSACTION_next:
				next();
				reply.writeNoException();
				break;
			case TRANSACTION_play:
				play();
				reply.writeNoException();
				break;
			case TRANSACTION_pause:
				pause();
				reply.writeNoException();
				break;
			case TRANSACTION_prev:
				prev();
				reply.writeNoException();
				break;
			case TRANSACTION_duration:
				reply.writeNoException();
				reply.writeLong(duration());
				break;
			case TRANSACTION_position:
				reply.writeNoException();
				reply.writeLong(position());
				break;
			case TRANSACTION_seek:
				long result = seek(data.readLong());
				reply.writeNoException();
				reply.writeLong(result);
				break;
			case TRANSACTION_getTrackName:
				reply.writeNoException();
				reply.writeString(getTrackName());
				break;
			case TRANSACTION_getAlbumName:
				reply.writeNoException();
				reply.writeString(getAlbumName());
				break;
			case TRANSACTION_getArtistName:
				reply.writeNoException();
				reply.writeString(getArtistName());
				break;
			case TRANSACTION_getAlbumId:
				reply.writeNoException();
				reply.writeLong(getAlbumId());
				break;
			case TRANSACTION_getPath:
				reply.writeNoException();
				reply.writeString(getPath());
				break;
			case TRANSACTION_setQueuePosition:
				setQueuePosition(data.readInt());
				reply.writeNoException();
				break;
			case TRANSACTION_setRepeatMode:
				setRepeatMode(data.readInt());
				reply.writeNoException();
				break;
			case TRANSACTION_getRepeatMode:
				reply.writeNoException();
				reply.writeInt(getRepeatMode());
				break;
			case TRANSACTION_getAudioId:
				reply.writeNoException();
				reply.writeLong(getAudioId());
				break;
			case TRANSACTION_isConnected:
				reply.writeNoException();
				reply.writeInt(isConnected() ? 1 : 0);
				break;
			}
			return true;
		}
	}
}
