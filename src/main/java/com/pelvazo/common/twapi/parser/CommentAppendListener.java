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
        if (parser.currentItem.getBody() != null) {
            s1 = parser.currentItem.getBody();
            if (!parser.currentItem.getBody().endsWith("\n"))
                s1 = (new StringBuilder()).append(s1).append("\n").toString();
        }
        // E.g. body "a" and text "b" give "a\nb"; a null body gives "b"; null text appends "null".
        s1 = (new StringBuilder()).append(s1).append(s).toString();
        parser.currentItem.setBody(s1);
    }
}
