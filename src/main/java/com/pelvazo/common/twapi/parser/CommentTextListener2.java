package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class CommentTextListener2 implements EndTextElementListener {
    final SongDetailsParser owner;
    CommentTextListener2(SongDetailsParser songdetailsparser) {
        owner = songdetailsparser;
    }

    public final void end(String s) {
       // Writes to currentComment; comment_text appears only inside comment elements.
       owner.currentComment.setText(s);
    }


}
