/*
 * Stores title text on the newest entry of the current item when that item is a Generic. Other
 * item kinds ignore it, and a Generic with no entries throws.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.twapi.model.NewsFeedResponse;

final class GenericTitleListener implements EndTextElementListener {
    final NewsFeedParser state;

    GenericTitleListener(NewsFeedParser state) {
        this.state = state;
    }

    @Override
    public final void end(String body) {
        if ((this.state.currentItem instanceof NewsFeedResponse.Generic)) {
            NewsFeedResponse.Generic generic = (NewsFeedResponse.Generic)this.state.currentItem;
            generic.items.get(-1 + generic.items.size()).title = body;
        }
    }
}
