/*
 * Stores the twobble element's id attribute as the parser's twobbleId, which getTwobbleId reads
 * later; it stays null if the element or the attribute is absent.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class TwobbleStartListener implements StartElementListener {
    final LoginResponseParser owner;

    TwobbleStartListener(LoginResponseParser responseparser) {
        owner = responseparser;
    }

    public final void start(Attributes attributes) {
        owner.twobbleId = attributes.getValue("id");
    }
}
