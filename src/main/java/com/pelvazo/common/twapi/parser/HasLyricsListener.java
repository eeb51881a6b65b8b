/*
 * Sets the current item's lyrics flag from the has_lyrics text. Boolean.parseBoolean turns
 * anything except a case-insensitive "true" into false.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class HasLyricsListener implements EndTextElementListener
{
    final ActiveItemsParser parser;

    HasLyricsListener(ActiveItemsParser activeItemsParser)
    {
        this.parser = activeItemsParser;
    }

    @Override
    public final void end(String body) {
        parser.currentItem.setHasLyrics(Boolean.parseBoolean(body));
    }
}
