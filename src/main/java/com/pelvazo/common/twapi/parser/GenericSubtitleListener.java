package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.twapi.model.NewsFeedResponse;

final class GenericSubtitleListener implements EndTextElementListener {
    final NewsFeedParser state;

    GenericSubtitleListener(NewsFeedParser state) {
        this.state = state;
    }

    @Override
    public final void end(String body) {
        if ((this.state.currentItem instanceof NewsFeedResponse.Generic)) {
            NewsFeedResponse.Generic generic = (NewsFeedResponse.Generic)this.state.currentItem;
            // The text is stored as the newest entry's subtitle. Non-Generic items ignore it, and
            // at least one entry must exist.
            generic.items.get(-1 + generic.items.size()).subtitle = body;
        }
    }
}
