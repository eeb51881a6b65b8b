package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class CommentDateListener implements EndTextElementListener {

    final ActiveItemsParser parser;

    CommentDateListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    /**
     * Stores the raw last-updated text on the item without parsing it.
     */
    public final void end(String s) {
        parser.currentItem.setLastUpdated(s);
    }
}
