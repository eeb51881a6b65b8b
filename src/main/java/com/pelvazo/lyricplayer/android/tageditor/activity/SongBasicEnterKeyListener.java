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
        // Only key-down events are consumed. Key-up events and all other keys reach the field as
        // usual.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            // swallow enter and tab
            if (keyCode == 66 || keyCode == 61) {
                return true;
            }
        }
        return false;
    }
}
