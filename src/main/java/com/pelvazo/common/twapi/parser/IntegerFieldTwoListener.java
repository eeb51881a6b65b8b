/*
 * Parses the element text as the song's commentCount with Integer.parseInt, so "12" gives 12 and
 * "" throws NumberFormatException.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class IntegerFieldTwoListener implements EndTextElementListener {
    final SongParser owner;

    IntegerFieldTwoListener(SongParser songparser) {
        owner = songparser;
    }

    public final void end(String body) {
        owner.song.commentCount = Integer.parseInt(body);
    }
}
