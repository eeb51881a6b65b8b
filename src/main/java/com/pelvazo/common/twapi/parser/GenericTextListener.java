package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.twapi.model.NewsFeedResponse;

final class GenericTextListener implements EndTextElementListener {
    final NewsFeedParser state;

    GenericTextListener(NewsFeedParser state) {
        this.state = state;
    }

    @Override
    public final void end(String body) {
        // Only Generic items also copy the url onto their newest entry, which must exist. Every
        // item gets the item-level footer.
        if ((this.state.currentItem instanceof NewsFeedResponse.Generic)) {
            NewsFeedResponse.Generic generic = (NewsFeedResponse.Generic)this.state.currentItem;
            generic.items.get(-1 + generic.items.size()).url = body;
        }
        this.state.currentItem.footer = body;
    }
}
