/*
 * Calls KeepBacklightController.update on the handler's thread when message 1 arrives; any other
 * message goes to the default Handler processing.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.os.Handler;
import android.os.Message;

final class KeepBacklightHandler extends Handler{

	final KeepBacklightController controller;
	
	KeepBacklightHandler(KeepBacklightController controller) {
		this.controller = controller;
	}
	
	public final void handleMessage(Message msg) {
		boolean handled = true;

        switch (msg.what) {
            case 1: {
                controller.update();
                break;
            }
            default:
                handled = false;
                break;
        }
        if (!handled) {
            super.handleMessage(msg);
        }
	}
}
