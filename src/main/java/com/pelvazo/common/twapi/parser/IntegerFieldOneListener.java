/*
 * Parses the element text into the song's likeCount; empty or non-numeric text throws
 * NumberFormatException out of the handler.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class IntegerFieldOneListener implements EndTextElementListener {
    final SongParser owner;

    IntegerFieldOneListener(SongParser songparser) {
        owner = songparser;
    }

    public final void end(String body) {
        owner.song.likeCount = Integer.parseInt(body);
    }
}
