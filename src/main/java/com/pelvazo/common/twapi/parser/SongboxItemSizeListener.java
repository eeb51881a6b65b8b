/*
 * Reads the count attribute as the comment count of the current share.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class SongboxItemSizeListener implements StartElementListener {
    
    final ListenerProfileParser parent;
    
    SongboxItemSizeListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void start(Attributes attributes) {
        // A missing or non-numeric count falls back to 0; for example, count="7" gives 7, and a
        // count of "x" or none at all gives 0.
        try {
            parent.currentShare.setCommentCount(Integer.parseInt(attributes.getValue("count")));
        } catch (NumberFormatException e) {
            parent.currentShare.setCommentCount(0);
        }    
        
    }
}
