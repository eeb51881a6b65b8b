/*
 * Appends a fresh GenericItem to the current Generic news-feed item each time a nested item
 * element starts.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import com.pelvazo.common.twapi.model.NewsFeedResponse;
import com.pelvazo.common.twapi.model.NewsFeedResponse.Generic;

import org.xml.sax.Attributes;

final class GenericItemStartListener implements StartElementListener {

    final NewsFeedParser owner;
    
    GenericItemStartListener(NewsFeedParser owner) {
        this.owner = owner;
    }
    
    /**
     * currentItem must be a Generic here, otherwise the cast throws ClassCastException.
     */
    public final void start(Attributes attributes) {
        ((Generic)owner.currentItem).items.add(new NewsFeedResponse.GenericItem());
    }

}
