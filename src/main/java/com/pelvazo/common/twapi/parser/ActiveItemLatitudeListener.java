package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class ActiveItemLatitudeListener implements EndTextElementListener {

    final ActiveItemsParser parser;

    ActiveItemLatitudeListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    /**
     * Stores the element text as the latitude of the CommentUser being built.
     */
    public final void end(String s) {
        parser.currentUser.setLatitude(s);
    }
}
