/*
 * On an Enter key-down, this hides the soft keyboard for the window of the view that sent the key
 * and consumes the event; every other key event, including Enter's key-up, goes on to normal
 * handling.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class HideKeyboardOnEnterListener implements View.OnKeyListener {
	final ArtistBasicActivity activity;
	HideKeyboardOnEnterListener(ArtistBasicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean handled = false;
		if (event.getAction() == KeyEvent.ACTION_DOWN &&
				keyCode == KeyEvent.KEYCODE_ENTER) {
			InputMethodManager mgr = (InputMethodManager)activity.getActivity().getSystemService(
					Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
			handled = true;
		}

		return handled;
	}
}
