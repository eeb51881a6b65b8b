/*
 * Records an error element of an artists response. The code attribute and the text build
 * errorMessage as "code:text", and a numeric code is also stored in errorCode.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class ArtistErrorListener implements TextElementListener {
    final ListResponseParser parser;

    ArtistErrorListener(ListResponseParser parser) {
        this.parser = parser;
    }

    @Override
    public final void end(String body) {
        parser.errorMessage = (parser.errorMessage + body);
    }

    @Override
    public final void start(Attributes attributes) {
        parser.errorMessage = (attributes.getValue("code") + ":");
        try {
            // A missing or non-numeric code leaves errorCode unchanged, but the message still gets
            // the code prefix.
            parser.errorCode = Integer.parseInt(attributes.getValue("code"));
        } catch (NumberFormatException e) {
        }
    }
}
