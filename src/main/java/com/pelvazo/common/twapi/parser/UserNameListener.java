package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class UserNameListener implements EndTextElementListener {

    final ActiveItemsParser parser;

    UserNameListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    /**
     * Writes the element text as the artist of the parser's current item.
     */
    public final void end(String s) {
        parser.currentItem.setArtist(s);
    }
}
