/*
 * Stores the song user's latitude text, unparsed, on currentCommentUser, which the user element's
 * listener creates when the element opens.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class LatitudeListener implements EndTextElementListener {
    final SongDetailsParser owner;

    LatitudeListener(SongDetailsParser songdetailsparser) {
        owner = songdetailsparser;
    }

    public final void end(String s) {
        owner.currentCommentUser
                .setLatitude(s);
    }
}
