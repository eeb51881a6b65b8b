/*
 * Turns an element's text into the song's int isShare flag: 1 for "true" in any letter case, and 0
 * for anything else, empty text included.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class BooleanEndListener implements EndTextElementListener {
    final SongParser owner;

    BooleanEndListener(SongParser songparser) {
        owner = songparser;
    }

    public final void end(String body) {
        if ("true".equalsIgnoreCase(body)) {
            owner.song.isShare = 1;
        } else {
            owner.song.isShare = 0;
        }
    }
}
