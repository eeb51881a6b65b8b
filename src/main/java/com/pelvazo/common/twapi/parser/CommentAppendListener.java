package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class CommentAppendListener implements EndTextElementListener {

    final ActiveItemsParser parser;

    CommentAppendListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    public final void end(String s) {
        // appends the text on a new line after any existing text
        String s1 = "";
        if (parser.currentItem.getLyrics() != null) {
            s1 = parser.currentItem.getLyrics();
            if (!parser.currentItem.getLyrics().endsWith("\n"))
                s1 = (new StringBuilder()).append(s1).append("\n").toString();
        }
        // E.g. lyrics "a" and text "b" give "a\nb"; null lyrics give "b"; null text appends "null".
        s1 = (new StringBuilder()).append(s1).append(s).toString();
        parser.currentItem.setLyrics(s1);
    }
}
