/*
 * Copies the event_text element's body into the text field of the news-feed item the owning parser
 * is currently building.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class EventTextListener implements EndTextElementListener {

    final NewsFeedParser owner;
    
    EventTextListener(NewsFeedParser owner) {
        this.owner = owner;
    }
    
    public final void end(String body) {
        owner.currentItem.text = body;
    }
        
}
