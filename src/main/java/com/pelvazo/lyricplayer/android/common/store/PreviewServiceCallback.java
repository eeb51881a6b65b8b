/*
 * When the player service becomes ready, stops its playback; a RemoteException from the stop call
 * is swallowed and nothing else happens.
 */
package com.pelvazo.lyricplayer.android.common.store;

import android.os.RemoteException;

import com.pelvazo.lyricplayer.android.activity.ServiceListener;
import com.pelvazo.lyricplayer.android.service.IPlayerService;

final class PreviewServiceCallback implements ServiceListener {

	final MediaStorePreviewActivity activity;

	PreviewServiceCallback(MediaStorePreviewActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onServiceReady(IPlayerService service) {
		try {
			service.stop();
		} catch(RemoteException e) { }
	}

}
