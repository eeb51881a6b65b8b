/*
 * Turns the count attribute of a starting element into the current item's like count, so
 * ActiveItemsParser must have set currentItem before this element starts.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class ReplyCountListener implements StartElementListener {

    final ActiveItemsParser parser;

    ReplyCountListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    /**
     * A missing or non-numeric count leaves the like count untouched; e.g. "12" sets 12.
     */
    public final void start(Attributes attributes) {
        String s = attributes.getValue("count");
        try {
            // Integer.parseInt also rejects values beyond int range, e.g. "3000000000", which
            // leaves the like count as it was.
            int i = Integer.parseInt(s);
            parser.currentItem.setLikeCount(i);
        }
        catch (NumberFormatException numberformatexception) {
        }
    }
}
