/*
 * Stores the text as the imageUrl of the newest entry of the current item. That item must be a
 * Generic with at least one entry, or this throws.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.twapi.model.NewsFeedResponse;

final class TrendingItemTextListener implements EndTextElementListener {
    final NewsFeedParser state;

    TrendingItemTextListener(NewsFeedParser state) {
        this.state = state;
    }

    @Override
    public final void end(String body) {
        NewsFeedResponse.Generic generic = (NewsFeedResponse.Generic)this.state.currentItem;
        generic.items.get(-1 + generic.items.size()).imageUrl = body;
    }
}
