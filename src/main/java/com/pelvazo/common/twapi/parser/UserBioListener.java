package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class UserBioListener implements EndTextElementListener {

    final ActiveItemsParser parser;

    UserBioListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    /**
     * Stores the thumbnail text as the avatar of the CommentUser being built.
     */
    public final void end(String s) {
        parser.currentUser.setThumbnail(s);
    }
}
