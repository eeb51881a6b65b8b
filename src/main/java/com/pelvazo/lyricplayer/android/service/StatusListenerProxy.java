/*
 * Turns each listener call into a binder transaction: the interface token and any arguments go
 * into a pooled Parcel, the remote binder is called and waits for the reply, and the reply is
 * checked for an exception raised in the other process.
 */
package com.pelvazo.lyricplayer.android.service;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelvazo.common.media.MPDStatus;

/**
 * Service side of a status listener that lives in another process: writes each call the way
 * StatusListenerStub reads it.
 */
final class StatusListenerProxy implements IStatusListener {
	private static final String DESCRIPTOR = "com.pelvazo.lyricplayer.android.service.IStatusChangedListener";

	private final IBinder remote;

	StatusListenerProxy(IBinder remote) {
		this.remote = remote;
	}

	@Override
	public IBinder asBinder() {
		return remote;
	}

	@Override
	public void onStatusChanged(MPDStatus status) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			// A 1 or 0 marker comes first, so a null status can be sent and told apart from a
			// written one.
			if (status != null) {
				data.writeInt(1);
				status.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			remote.transact(StatusListenerStub.TRANSACTION_onStatusChanged, data, reply, 0);
			reply.readException();
		} finally {
			// Both parcels go back to the pool even when transact or readException throws.
			reply.recycle();
			data.recycle();
		}
	}

	@Override
	public void onChanged() throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken(DESCRIPTOR);
			remote.transact(StatusListenerStub.TRANSACTION_onChanged, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
