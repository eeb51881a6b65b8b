/*
 * Consumes key-down presses of Enter and Tab, so the view's default handling of them does not run.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.view.KeyEvent;
import android.view.View;

/** Consumes presses of the Enter and Tab keys. */
final class EnterKeyListener implements View.OnKeyListener {
	final ArtistBasicActivity activity;
	EnterKeyListener(ArtistBasicActivity activity) {
		this.activity = activity;
	}
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN &&
				(keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_TAB)) {
			return true;
		}
		// Any other key, and the key-up events for Enter and Tab, go on to normal handling.
		return false;
	}
}
