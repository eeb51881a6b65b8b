/*
 * Stores the media_url element's text as the link of the news-feed item the parser is currently
 * building.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class MediaUrlListener implements EndTextElementListener {

    final NewsFeedParser owner;
    
    MediaUrlListener(NewsFeedParser owner) {
        this.owner = owner;
    }
    
    public final void end(String body) {
        owner.currentItem.link = body;
    }
}
