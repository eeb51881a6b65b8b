/*
 * Binder callback contract: onStatusChanged carries a full MPDStatus, onChanged carries nothing,
 * and either can fail with RemoteException.
 */
package com.pelvazo.lyricplayer.android.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.pelvazo.common.media.MPDStatus;

public interface IStatusListener extends IInterface {

	public void onChanged() throws RemoteException;

	public void onStatusChanged(MPDStatus status) throws RemoteException;

}
