package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class ActiveItemTitleListener implements EndTextElementListener {

    final ActiveItemsParser parser;

    ActiveItemTitleListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    /**
     * Replaces, rather than appends to, the current item's title.
     */
    public final void end(String s) {
        parser.currentItem.setTitle(s);
    }
}
