/*
 * Copies the song user's uuid element text onto currentCommentUser, before the user element closes
 * and attaches that user to currentItem.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class UserUuidListener implements EndTextElementListener {
    final SongDetailsParser owner;

    UserUuidListener(SongDetailsParser songdetailsparser) {
        owner = songdetailsparser;
    }

    public final void end(String s) {
        owner.currentCommentUser
                .setUuid(s);
    }
}
