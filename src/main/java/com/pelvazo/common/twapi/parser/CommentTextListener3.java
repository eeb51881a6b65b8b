package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class CommentTextListener3 implements EndTextElementListener {

    final ActiveItemsParser parser;

    CommentTextListener3(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    /**
     * Replaces, rather than appends to, the current item's title.
     */
    public final void end(String s) {
        parser.currentItem.setTitle(s);
    }
}
