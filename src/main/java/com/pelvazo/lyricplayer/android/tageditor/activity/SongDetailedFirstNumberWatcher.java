package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Maps the field text to the track number (SongInfo's disc number field). An empty field gives 0, and "12" gives 12. Any other
 * text has to parse as an int.
 */
final class SongDetailedFirstNumberWatcher implements TextWatcher {

    final SongDetailedActivity activity;

    SongDetailedFirstNumberWatcher(SongDetailedActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        String sv = s.toString();
        int val = 0;
        if (sv.length() != 0) {
            val = Integer.parseInt(sv);
        }
        activity.getSongInfo().setDiscNumber(val);
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
