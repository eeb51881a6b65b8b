/*
 * Receives the text of each closing sender element and stores it in the owning GcmInfoTask's
 * sender field.
 */
package com.pelvazo.lyricplayer.android.gcm;

import android.sax.EndTextElementListener;

final class SenderElementListener implements EndTextElementListener {
	final GcmInfoTask owner;

	SenderElementListener(GcmInfoTask owner) {
		this.owner = owner;
	}

	@Override
	public final void end(String body) {
		this.owner.sender = body;
	}
}
