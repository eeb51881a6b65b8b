/*
 * Sets a comment_text element's text on currentComment, which this class never assigns and which
 * must already be set when the element closes.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class SongDetailsCommentTextListener implements EndTextElementListener {
    final SongDetailsParser owner;
    SongDetailsCommentTextListener(SongDetailsParser songdetailsparser) {
        owner = songdetailsparser;
    }

    public final void end(String s) {
       owner.currentComment.setText(s);
    }


}
