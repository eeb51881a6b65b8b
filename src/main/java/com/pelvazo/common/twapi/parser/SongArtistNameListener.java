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
    public final void end(String paramString)
    {
        parser.song.artist = paramString;
    }

    @Override
    public final void start(Attributes paramAttributes)
    {
        // artistId is read from the start tag's id, and the artist name from the text at end.
        parser.song.artistId = paramAttributes.getValue("", "id");
    }
}
