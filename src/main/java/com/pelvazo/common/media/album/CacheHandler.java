/*
 * Delivers empty art results: a MSG_POST_RESULT message carrying an AlbumArtTaskResult calls its
 * listener's onArtLoaded with null bitmap, source and path. Other message codes go to the base
 * Handler.
 */
package com.pelvazo.common.media.album;

import android.os.Handler;
import android.os.Message;

final class CacheHandler extends Handler {

	CacheHandler(AlbumArtCache owner) {
		// The no-argument Handler constructor binds to the creating thread's Looper.
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		boolean handled = false;
		switch (msg.what) {
			case MSG_POST_RESULT:
				if (msg.obj instanceof AlbumArtTaskResult) {
					AlbumArtTaskResult r = (AlbumArtTaskResult) msg.obj;
					if (null != r.request) {
						if (null != r.request.listener) {
							r.request.listener.onArtLoaded(r.request, r.type, null, null, null);
						}
					}
				}
				// Marked handled even when the payload isn't a result or has no listener.
				handled = true;
				break;
		}
		if (!handled) {
			super.handleMessage(msg);
		}
	}

	static final int MSG_POST_RESULT = 1;

	final AlbumArtCache owner;
}
