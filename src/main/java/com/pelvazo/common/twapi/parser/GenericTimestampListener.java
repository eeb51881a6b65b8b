/*
 * Parses a nested item's timestamp text as a long and stores it on the newest GenericItem of the
 * current Generic news-feed item.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.twapi.model.NewsFeedResponse.Generic;
import com.pelvazo.common.twapi.model.NewsFeedResponse.GenericItem;

final class GenericTimestampListener implements EndTextElementListener {

    final NewsFeedParser owner;
    
    GenericTimestampListener(NewsFeedParser owner) {
        this.owner = owner;
    }
    
    public final void end(String body) {
        final Generic g = (Generic)owner.currentItem;
        // Targets the last entry, the one GenericItemStartListener appended when this item element
        // started; an empty list makes get(-1) throw.
        final GenericItem gi = g.items.get(g.items.size()-1);
        // A non-numeric value leaves the timestamp unset.
        final long timestamp;
        try {
            timestamp = Long.parseLong(body);
        } catch (NumberFormatException e) {
            return;
        }
        gi.timestamp = timestamp;
    }

}
