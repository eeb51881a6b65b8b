/*
 * Sets the timestamp of the item the parser currently holds from the element's text, so
 * "1400000000" becomes 1400000000L.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class NewsFeedTimestampListener implements EndTextElementListener {

    final NewsFeedParser owner;

    NewsFeedTimestampListener(NewsFeedParser owner) {
        this.owner = owner;
    }

    public final void end(String body) {
        try {
            // Unparsable or missing text stores 0 rather than failing the parse.
            owner.currentItem.timestamp = Long.parseLong(body);
        } catch (NumberFormatException exc) {
            owner.currentItem.timestamp = 0L;
        }
    }
}
