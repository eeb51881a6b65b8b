package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class ArtistErrorListener implements TextElementListener {
    final ListResponseParser parser;

    ArtistErrorListener(ListResponseParser parser) {
        this.parser = parser;
    }

    @Override
    public final void end(String paramString) {
        parser.errorMessage = (parser.errorMessage + paramString);
    }

    @Override
    public final void start(Attributes paramAttributes) {
        // The message becomes "code:" plus the text appended at end, e.g. code 404 with text "Not
        // found" gives "404:Not found". A non-numeric code leaves errorCode unchanged.
        parser.errorMessage = (paramAttributes.getValue("code") + ":");
        try {
            parser.errorCode = Integer.parseInt(paramAttributes.getValue("code"));
        } catch (NumberFormatException localNumberFormatException) {
        }
    }
}
