/*
 * Declares the six one-way calls a remote control display receives, plus a Binder stub whose
 * onTransact checks the descriptor and unpacks each call's parcel into the matching method. Unlike
 * an AIDL-generated stub, this one has no asInterface or Proxy, so only the receiving side exists.
 */
package android.media;

// Stand-in for the hidden Android 4.0-4.2 AIDL interface android.media.IRemoteControlDisplay,
// which android-all 15 does not have: the calls
// a remote control display gets from AudioManager, and the Binder plumbing of an AIDL stub
// (all calls are one-way).

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IRemoteControlDisplay extends IInterface {

	void setCurrentClientId(int clientGeneration, PendingIntent clientMediaIntent, boolean clearing)
			throws RemoteException;

	void setPlaybackState(int generationId, int state, long stateChangeTimeMs) throws RemoteException;

	void setTransportControlFlags(int generationId, int transportControlFlags) throws RemoteException;

	void setMetadata(int generationId, Bundle metadata) throws RemoteException;

	void setArtwork(int generationId, Bitmap artwork) throws RemoteException;

	void setAllMetadata(int generationId, Bundle metadata, Bitmap artwork) throws RemoteException;

	public static abstract class Stub extends Binder implements IRemoteControlDisplay {

		private static final String DESCRIPTOR = "android.media.IRemoteControlDisplay";

		static final int TRANSACTION_setCurrentClientId = IBinder.FIRST_CALL_TRANSACTION + 0;
		static final int TRANSACTION_setPlaybackState = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_setTransportControlFlags = IBinder.FIRST_CALL_TRANSACTION + 2;
		static final int TRANSACTION_setMetadata = IBinder.FIRST_CALL_TRANSACTION + 3;
		static final int TRANSACTION_setArtwork = IBinder.FIRST_CALL_TRANSACTION + 4;
		static final int TRANSACTION_setAllMetadata = IBinder.FIRST_CALL_TRANSACTION + 5;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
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
			if (code < TRANSACTION_setCurrentClientId || code > TRANSACTION_setAllMetadata) {
				return super.onTransact(code, data, reply, flags);
			}
			data.enforceInterface(DESCRIPTOR);
			switch (code) {
			case TRANSACTION_setCurrentClientId:
				int clientGeneration = data.readInt();
				PendingIntent intent = data.readInt() != 0 ? PendingIntent.CREATOR.createFromParcel(data) : null;
				setCurrentClientId(clientGeneration, intent, data.readInt() != 0);
				break;
			case TRANSACTION_setPlaybackState:
				setPlaybackState(data.readInt(), data.readInt(), data.readLong());
				break;
			case TRANSACTION_setTransportControlFlags:
				setTransportControlFlags(data.readInt(), data.readInt());
				break;
			case TRANSACTION_setMetadata:
				int generationId = data.readInt();
				setMetadata(generationId, data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null);
				break;
			case TRANSACTION_setArtwork:
				int artworkId = data.readInt();
				setArtwork(artworkId, data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null);
				break;
			case TRANSACTION_setAllMetadata:
				int allId = data.readInt();
				Bundle metadata = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
				setAllMetadata(allId, metadata, data.readInt() != 0 ? Bitmap.CREATOR.createFromParcel(data) : null);
				break;
			}
			return true;
		}
	}
}
