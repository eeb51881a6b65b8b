/*
 * Stores the song user's longitude text as is on currentCommentUser, which is set up when the user
 * element opens.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class LongitudeListener implements EndTextElementListener {
    final SongDetailsParser owner;

    LongitudeListener(SongDetailsParser songdetailsparser) {
        owner = songdetailsparser;
    }

    public final void end(String s) {
        owner.currentCommentUser
                .setLongitude(s);
    }
}
