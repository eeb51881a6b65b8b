/*
 * Service listener that forwards to the owner's handleIntent once the player service reports
 * ready; the service argument is not passed on.
 */
package com.pelvazo.lyricplayer.android.common;

import com.pelvazo.lyricplayer.android.activity.ServiceListener;
import com.pelvazo.lyricplayer.android.service.IPlayerService;

final class ServiceChangeListener implements ServiceListener {
	final IntentUriHandler owner;

	ServiceChangeListener(IntentUriHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceReady(IPlayerService service) {
		owner.handleIntent();
	}
}
