package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Copies the full text into the song's artist (SongInfo's album field) on every edit.
 * A cleared field stores an empty string, not null, so the save still counts it as a change.
 */
final class SongBasicSecondWatcher implements TextWatcher {

    final SongBasicActivity activity;

    SongBasicSecondWatcher(SongBasicActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.getSongInfo().setAlbum(s.toString());
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
