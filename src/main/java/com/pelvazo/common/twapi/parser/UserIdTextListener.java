package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class UserIdTextListener implements EndTextElementListener {

    final ActiveItemsParser parser;

    UserIdTextListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    /**
     * Sets the id of the CommentUser under construction.
     */
    public final void end(String s) {
        parser.currentComment.setId(s);
    }
}
