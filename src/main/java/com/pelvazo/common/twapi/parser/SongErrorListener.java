/*
 * Builds errorMessage from a songs response error as code, colon, then text, so code 404 with text
 * "Not found" gives "404:Not found". Unlike the artist path, it leaves errorCode untouched.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class SongErrorListener implements TextElementListener
{
    final ListResponseParser parser;

    SongErrorListener(ListResponseParser listResponseParser)
    {
        this.parser = listResponseParser;
    }

    @Override
    public final void end(String body)
    {
        parser.errorMessage = (parser.errorMessage + body);
    }

    @Override
    public final void start(Attributes attributes)
    {
        parser.errorMessage = (attributes.getValue("code") + ":");
    }
}
