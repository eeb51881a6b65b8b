/*
 * For each trending entry, creates a TrendingItem with its history_id as id and appends it to the
 * current item's list. The current item must be a Trending, or the cast throws.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import com.pelvazo.common.twapi.model.NewsFeedResponse;

import org.xml.sax.Attributes;

final class TrendingItemStartListener implements StartElementListener {
    final NewsFeedParser state;

    TrendingItemStartListener(NewsFeedParser state) {
        this.state = state;
    }

    @Override
    public final void start(Attributes attributes) {
        NewsFeedResponse.TrendingItem trendingItem = new NewsFeedResponse.TrendingItem();
        trendingItem.id = attributes.getValue("history_id");
        ((NewsFeedResponse.Trending)this.state.currentItem).items.add(trendingItem);
    }
}
