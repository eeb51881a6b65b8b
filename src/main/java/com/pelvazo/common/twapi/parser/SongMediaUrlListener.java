/*
 * Copies media_url text into the current song's mediaUrl, overwriting any earlier value for that
 * song.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class SongMediaUrlListener implements EndTextElementListener
{
    final SongParser parser;

    SongMediaUrlListener(SongParser songParser)
    {
        this.parser = songParser;
    }

    @Override
    public final void end(String body)
    {
        this.parser.song.mediaUrl = body;
    }
}
