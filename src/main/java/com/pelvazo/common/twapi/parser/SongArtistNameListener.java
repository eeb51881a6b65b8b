/*
 * Fills the current song's artist from an artist element: the id attribute becomes artistId and
 * the text becomes the artist name.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class SongArtistNameListener implements TextElementListener
{
    final SongParser parser;

    SongArtistNameListener(SongParser songParser)
    {
        parser = songParser;
    }

    @Override
    public final void end(String body)
    {
        parser.song.artist = body;
    }

    @Override
    public final void start(Attributes attributes)
    {
        parser.song.artistId = attributes.getValue("", "id");
    }
}
