package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class StringEndListener implements EndTextElementListener {
    final SongParser owner;

    StringEndListener(SongParser songparser) {
        owner = songparser;
    }

    /**
     * Overwrites the song source; a repeated element keeps the last text.
     */
    public final void end(String body) {
        owner.song.source = body;
    }
}
