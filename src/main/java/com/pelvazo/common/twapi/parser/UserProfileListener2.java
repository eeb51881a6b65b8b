package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class UserProfileListener2 implements EndTextElementListener {

    final ActiveItemsParser parser;

    UserProfileListener2(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    /**
     * Stores the element text as the latitude of the CommentUser being built.
     */
    public final void end(String s) {
        parser.currentComment.setLatitude(s);
    }
}
