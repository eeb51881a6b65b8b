package com.pelvazo.common.media;

import android.content.Intent;
import android.media.AudioManager;

/**
 * manages audio focus changes.
 *
 */
final class RemoteControlHandler extends AudioFocusRequest
{
	final MPDController controller2;
	
	/**
	 * controller2 is used by the focus callbacks, and baseboard goes only to AudioFocusRequest.
	 */
	RemoteControlHandler(MPDController controller2, AudioManager am, MPDController baseboard)
	{
		super(am, baseboard);
		this.controller2 = controller2;
	}
	
	@Override
	protected final void onFocusLost()
	{
		// toggle playback through the service
		Intent iService = new Intent(controller2.context, controller2.context.getClass());
		// The intent targets the context's own class, so focus loss reaches that service as a
		// PLAY_PAUSE toggle.
		iService.setAction("pelvazo.intent.action.PLAY_PAUSE");
		controller2.context.startService(iService);
	}

	@Override
	protected final void onFocusGained()
	{
		// focus changed hands: announce the status again, so the remote controls follow
		controller2.notifyStatusChanged();
	}
}
