/*
 * Stores the song_id element's text on currentItem as the song id, as a string with no parsing.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class SongIdListener implements EndTextElementListener {
    final SongDetailsParser owner;

    SongIdListener(SongDetailsParser songdetailsparser) {
        owner = songdetailsparser;
    }

    public final void end(String s) {
        owner.currentItem.setSongId(s);
    }
}
