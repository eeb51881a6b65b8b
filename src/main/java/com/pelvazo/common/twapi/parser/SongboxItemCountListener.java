/*
 * Reads the count attribute as the like count of the current share.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class SongboxItemCountListener implements StartElementListener {
    
    final ListenerProfileParser parent;
    
    SongboxItemCountListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void start(Attributes attributes) {
        // A missing or non-numeric count falls back to 0, since parseInt throws
        // NumberFormatException both for null and for text such as "12a".
        try {
            parent.currentShare.setLikeCount(Integer.parseInt(attributes.getValue("count")));
        } catch (NumberFormatException e) {
            parent.currentShare.setLikeCount(0);
        }    
    }
}
