/*
 * Reads the count attribute when an element starts and stores it as the current item's comment
 * count.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class CountAttributeListener implements StartElementListener {
    
    final ActiveItemsParser parser;
    
    CountAttributeListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }
    
    public final void start(Attributes attributes) {
        String s = attributes.getValue("count");
        try {
            // A missing attribute (null) or a non-numeric value makes parseInt throw, which is
            // ignored, so the earlier comment count stays.
            int i = Integer.parseInt(s);
            parser.currentItem.setCommentCount(i);
        } catch (NumberFormatException numberformatexception) {
        }
    }
}
