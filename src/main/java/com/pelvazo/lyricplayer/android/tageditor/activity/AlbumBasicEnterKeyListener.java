/*
 * Consumes Enter and Tab key presses on an album field so their default handling does not run;
 * every other key passes through.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.view.KeyEvent;
import android.view.View;

final class AlbumBasicEnterKeyListener implements View.OnKeyListener {

	final AlbumBasicActivity activity;

	AlbumBasicEnterKeyListener(AlbumBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == KeyEvent.KEYCODE_ENTER
					|| keyCode == KeyEvent.KEYCODE_TAB) {
				// Returning true marks the key as handled; the matching key-up event returns false
				// at the end.
				return true;
			}
		}
		return false;
	}

} // class AlbumBasicEnterKeyListener
