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
    public final void end(String paramString)
    {
        parser.errorMessage = (parser.errorMessage + paramString);
    }

    @Override
    public final void start(Attributes paramAttributes)
    {
        // Uses the same "code:" prefix as artist errors, but errorCode is not touched here and
        // keeps its previous value.
        parser.errorMessage = (paramAttributes.getValue("code") + ":");
    }
}
