/*
 * Builds owner.text from the element's code attribute, a colon and then the element's text, so
 * code="7" with text "bad" becomes "7:bad".
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class CodeTextListener implements TextElementListener {
    final SongParser owner;

    CodeTextListener(SongParser songparser) {
        owner = songparser;
    }

    public final void end(String body) {
        owner.text += body;
    }

    public final void start(Attributes attributes) {
        // A missing code attribute gives the prefix "null:".
        owner.text = attributes.getValue("code") + ":";
    }
}
