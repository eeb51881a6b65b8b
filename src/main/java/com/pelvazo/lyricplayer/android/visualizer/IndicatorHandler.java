/*
 * Runs PlayingIndicatorView.refreshState on the looper of the thread that built this handler
 * whenever a MSG_REFRESH_STATE message arrives; any other message code goes to the base Handler.
 */
package com.pelvazo.lyricplayer.android.visualizer;

import android.os.Handler;
import android.os.Message;

final class IndicatorHandler extends Handler {

	static final int MSG_REFRESH_STATE = 1;
	final PlayingIndicatorView indicator;
	
	IndicatorHandler(PlayingIndicatorView indicator) {
		this.indicator = indicator;
	}
	
    @Override
    public final void handleMessage(Message msg) {
        boolean handled = true;
        switch (msg.what) {
            case MSG_REFRESH_STATE:
                indicator.refreshState();
                break;
            default:
                handled = false;
        }
        if (!handled) {
            super.handleMessage(msg);
        }
    }
	
}
