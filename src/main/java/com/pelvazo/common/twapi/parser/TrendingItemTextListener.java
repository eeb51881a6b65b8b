package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.twapi.model.NewsFeedResponse;

final class TrendingItemTextListener implements EndTextElementListener {
    final NewsFeedParser state;

    TrendingItemTextListener(NewsFeedParser state) {
        this.state = state;
    }

    @Override
    public final void end(String paramString) {
        NewsFeedResponse.Generic localGeneric = (NewsFeedResponse.Generic)this.state.currentItem;
        // Fills the entry the start listener added most recently. An empty list throws
        // IndexOutOfBoundsException.
        localGeneric.items.get(-1 + localGeneric.items.size()).imageUrl = paramString;
    }
}
