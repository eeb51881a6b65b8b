package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class CommentAppendListener implements EndTextElementListener {

    final ActiveItemsParser parser;

    CommentAppendListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    public final void end(String text) {
        // appends the text on a new line after any existing text
        String lyrics = "";
        if (parser.currentItem.getLyrics() != null) {
            lyrics = parser.currentItem.getLyrics();
            if (!parser.currentItem.getLyrics().endsWith("\n"))
                lyrics = (new StringBuilder()).append(lyrics).append("\n").toString();
        }
        // E.g. lyrics "a" and text "b" give "a\nb"; null lyrics give "b"; null text appends "null".
        lyrics = (new StringBuilder()).append(lyrics).append(text).toString();
        parser.currentItem.setLyrics(lyrics);
    }
}
