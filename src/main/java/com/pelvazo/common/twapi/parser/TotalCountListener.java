package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class TotalCountListener implements StartElementListener {

    final ActiveItemsParser parser;

    TotalCountListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    /**
     * A missing or non-numeric count resets the comment count to 0 rather than leaving it unchanged.
     */
    public final void start(Attributes attributes) {
        int i = 0;
        try {
            i = Integer.parseInt(attributes.getValue("count"));
        } catch (NumberFormatException numberformatexception) {
            i = 0;
        }
        parser.currentItem.setCommentCount(i);
    }
}
