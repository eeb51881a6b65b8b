package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

/**
 * Consumes the enter and tab keys, and the zero key while the field is empty
 */
final class AlbumDetailedEnterKeyListener implements View.OnKeyListener {

	/**
	 * The view passed to onKey must be an EditText, because it is cast to one to read its length.
	 */
	final AlbumDetailedActivity activity;

	AlbumDetailedEnterKeyListener(AlbumDetailedActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only key-down is checked; key-up events always fall through.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			// a leading zero is not accepted
			if (keyCode == KeyEvent.KEYCODE_ENTER
					|| keyCode == KeyEvent.KEYCODE_TAB
					|| (keyCode == KeyEvent.KEYCODE_0 && ((EditText) v)
							.getText().length() == 0)) {
				// Zero is blocked only while the field is empty, so "10" can still be typed but
				// "05" cannot.
				return true;
			}
		}
		return false;
	}
};
