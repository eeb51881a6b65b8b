/*
 * Copies an element's text into imageUrl of the parser's current news-feed item, which must
 * already exist when the element ends.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class AlbumArtListener implements EndTextElementListener {

    final NewsFeedParser owner;
    
    AlbumArtListener(NewsFeedParser owner) {
        this.owner = owner;
    }
    
    public final void end(String body) {
        owner.currentItem.imageUrl = body;
    }
    
}
