package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class UserNameTextListener implements EndTextElementListener {

    final ActiveItemsParser parser;

    UserNameTextListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    /**
     * Sets the uuid on the CommentUser being built, not on the item.
     */
    public final void end(String s) {
        parser.currentUser.setUuid(s);
    }
}
