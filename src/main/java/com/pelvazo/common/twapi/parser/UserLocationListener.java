package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class UserLocationListener implements EndTextElementListener {

    final ActiveItemsParser parser;

    UserLocationListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    /**
     * Stores the element text as the longitude of the CommentUser being built.
     */
    public final void end(String s) {
        parser.currentUser.setLongitude(s);
    }
}
