/*
 * Reads the count attribute as the current share's share count.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class SongboxItemTotalListener implements StartElementListener {
    
    final ListenerProfileParser parent;
    
    SongboxItemTotalListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void start(Attributes attributes) {
        // Unlike the comment and like count listeners, a missing or unparsable count sets nothing,
        // so the share keeps whatever share count it had.
        try{
            int shareCount = Integer.parseInt(attributes.getValue("count"));
            parent.currentShare.setShareCount(shareCount);            
        } catch(NumberFormatException e) {
        }
    }
}
