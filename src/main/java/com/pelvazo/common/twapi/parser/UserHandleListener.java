/*
 * Stores the song user's handle text on currentCommentUser, which CommentUserListener creates when
 * the user element opens.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class UserHandleListener implements EndTextElementListener {
    final SongDetailsParser owner;

    UserHandleListener(SongDetailsParser songdetailsparser) {
        owner = songdetailsparser;
    }

    public final void end(String s) {
        owner.currentCommentUser
                .setHandle(s);
    }
}
