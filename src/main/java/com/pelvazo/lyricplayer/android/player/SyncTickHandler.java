/*
 * Drives the progress slider during playback. Each tick refreshes the fragment's slider and
 * schedules the next tick one second later, repeating until the controller removes pending ticks.
 */
package com.pelvazo.lyricplayer.android.player;

import android.os.Handler;
import android.os.Message;

final class SyncTickHandler extends Handler {

	static final int MSG_TICK = 0x1;
	final SyncPlaybackController controller;
	SyncTickHandler(SyncPlaybackController controller) {
		super();
		this.controller = controller;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
			case MSG_TICK:
				controller.fragment.updateProgressSlider();
        		controller.handler.sendEmptyMessageDelayed(MSG_TICK, 1000);
                break;
		}
	}
	
}
