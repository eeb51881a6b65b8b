package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the full text into the song's title (SongInfo's artist field) on every edit.
 * A cleared field stores an empty string, not null, so the save still counts it as a change.
 */
final class SongBasicFirstWatcher implements TextWatcher {

    final SongBasicActivity activity;

    SongBasicFirstWatcher(SongBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.getSongInfo().setArtist(s.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
