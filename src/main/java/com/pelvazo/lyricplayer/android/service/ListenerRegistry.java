/*
 * Remote callback list that runs the notifyChanged hook whenever membership changes through
 * registration, removal or a client's death.
 */
package com.pelvazo.lyricplayer.android.service;

import android.os.IInterface;
import android.os.RemoteCallbackList;

class ListenerRegistry<E extends IInterface> extends RemoteCallbackList<E> {

	ListenerRegistry() {
	}
	
	public void notifyChanged() {
	}
	
	@Override
	public boolean register(E e, Object cookie) {
		// Only a successful add triggers the hook; RemoteCallbackList.register(E) also lands here
		// through its cookie overload.
		boolean result = super.register(e, cookie);
		if (result) {
			notifyChanged();
		}
		return result;
	}
	
	@Override
	public boolean unregister(E e) {
		boolean result = super.unregister(e);
		if (result) {
			notifyChanged();
		}
		return result;
	}
	
	@Override
	public void onCallbackDied(E e, Object cookie) {
		super.onCallbackDied(e, cookie);
		notifyChanged();
	}
	
}
