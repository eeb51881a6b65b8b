package com.pelvazo.common.media;

import android.media.MediaPlayer;

/**
 * The song played to its end: go on with the next one, as the repeat mode says.
 */
final class CompletionListener implements MediaPlayer.OnCompletionListener {
	final MPDController controller;

	CompletionListener(MPDController controller) {
		this.controller = controller;
	}

	@Override
	public final void onCompletion(MediaPlayer mp) {
		controller.playNext(false);
	}
}
