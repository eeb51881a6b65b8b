/*
 * Receiving side of the status listener binder: asInterface returns the local object when caller
 * and listener share a process and a proxy otherwise. onTransact unpacks incoming calls by
 * transaction code into onStatusChanged or onChanged.
 */
package com.pelvazo.lyricplayer.android.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.pelvazo.common.media.MPDStatus;

public abstract class StatusListenerStub extends Binder implements IStatusListener
{
	/**
	 * Both sides must use this same token; enforceInterface rejects transactions written with a
	 * different one.
	 */
	private static final String DESCRIPTOR = "com.pelvazo.lyricplayer.android.service.IStatusChangedListener";

	/**
	 * Codes are offsets from FIRST_CALL_TRANSACTION, and the sending side must number the two
	 * methods the same way.
	 */
	static final int TRANSACTION_onStatusChanged = (IBinder.FIRST_CALL_TRANSACTION + 0);
	static final int TRANSACTION_onChanged = (IBinder.FIRST_CALL_TRANSACTION + 1);

	/** Construct the stub and attach it to the interface. */
	public StatusListenerStub() {
		this.attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Cast an IBinder object into an IStatusListener interface, generating a
	 * proxy if needed.
	 */
	public static IStatusListener asInterface(IBinder obj) {
		if ((obj == null)) {
			return null;
		}
		IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
		if (((iin != null) && (iin instanceof IStatusListener))) {
			return ((IStatusListener) iin);
		}
		return new StatusListenerProxy(obj);
	}

	public IBinder asBinder() {
		return this;
	}

	@Override
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
			throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION: {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		case TRANSACTION_onStatusChanged: {
			data.enforceInterface(DESCRIPTOR);
			MPDStatus _arg0;
			// A leading int of 0 means the sender wrote a null status; any other value means an
			// MPDStatus parcel follows.
			if ((0 != data.readInt())) {
				_arg0 = MPDStatus.CREATOR.createFromParcel(data);
			} else {
				_arg0 = null;
			}
			this.onStatusChanged(_arg0);
			reply.writeNoException();
			return true;
		}
		case TRANSACTION_onChanged: {
			data.enforceInterface(DESCRIPTOR);
			this.onChanged();
			reply.writeNoException();
			return true;
		}
		}
		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
