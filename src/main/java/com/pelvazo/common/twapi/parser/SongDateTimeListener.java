/*
 * Parses date_time text as a long into the current song's dateTime, so "12345" becomes 12345.
 * Non-numeric or empty text leaves dateTime unchanged.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class SongDateTimeListener implements EndTextElementListener
{
    final SongParser parser;

    SongDateTimeListener(SongParser songParser)
    {
        parser = songParser;
    }

    @Override
    public final void end(String body)
    {
        try
        {
            parser.song.dateTime = Long.parseLong(body);
            return;
        }
        catch (NumberFormatException e)
        {
        }
    }
}
