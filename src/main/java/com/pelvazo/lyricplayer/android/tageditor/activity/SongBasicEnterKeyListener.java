/*
 * Key listener that consumes key-down Enter and Tab so the field never acts on them; every other
 * key, and every key-up, returns false and gets default handling.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.view.KeyEvent;
import android.view.View;

final class SongBasicEnterKeyListener implements View.OnKeyListener {

    final SongBasicActivity activity;

    SongBasicEnterKeyListener(SongBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // swallow enter and tab
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_TAB) {
                return true;
            }
        }
        return false;
    }
}
