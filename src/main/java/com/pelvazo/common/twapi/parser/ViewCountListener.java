/*
 * Sets the current item's comment count from the count attribute when an element starts, the same
 * way TotalCountListener does.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class ViewCountListener implements StartElementListener {

    final ActiveItemsParser parser;

    ViewCountListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    /**
     * Writes the item's comment count; a missing or non-numeric count yields 0.
     */
    public final void start(Attributes attributes) {
        int i = 0;
        try {
            // Out-of-range values such as "3000000000" also throw NumberFormatException and reset
            // the count to 0, while "7" sets 7.
            i = Integer.parseInt(attributes.getValue("count"));
        } catch (NumberFormatException numberformatexception) {
            i = 0;
        }
        parser.currentItem.setCommentCount(i);
    }
}
