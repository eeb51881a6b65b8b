/*
 * Turns the renderer's delayed message 1 into an immediate refresh(true) on the thread that
 * created the handler; other messages take the normal dispatch.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.os.Handler;
import android.os.Message;

final class RenderHandler extends Handler {
	final ComposerRenderer renderer;
	final ComposerView view;
	
	RenderHandler(final ComposerRenderer renderer, final ComposerView view) {
		super();
		this.renderer = renderer;
		this.view = view;
	}
	
	@Override
	public final void dispatchMessage(final Message msg) {
		switch (msg.what) {
			case 1:
				renderer.refresh(true);
				break;
			default:
				super.dispatchMessage(msg);
				break;
		}
	}
	
}
