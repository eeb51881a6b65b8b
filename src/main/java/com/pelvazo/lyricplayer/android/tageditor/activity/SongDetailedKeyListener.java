/*
 * Key listener for numeric fields of SongDetailedActivity that consumes key-down Enter and Tab and
 * blocks a leading zero.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

final class SongDetailedKeyListener implements View.OnKeyListener {

    final SongDetailedActivity activity;

    SongDetailedKeyListener(SongDetailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // swallow enter and tab, and a "0" typed into an empty field
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_TAB) {
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_0) {
                // The view must be an EditText. While the field is empty a 0 is consumed, so a
                // number can't start with zero; once it holds "5" the key passes through.
                final EditText editText = (EditText) v;
                final int count = editText.getText().length();
                if (count == 0) {
                    return true;
                }
            }
        }
        return false;
    }
}
