/*
 * Fills the current song's title from a title element: the id attribute becomes titleId and the
 * text becomes the title.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class SongProfileTitleListener implements TextElementListener
{
    final SongParser parser;

    SongProfileTitleListener(SongParser songParser)
    {
        parser = songParser;
    }

    @Override
    public final void end(String body)
    {
        parser.song.title = body;
    }

    @Override
    public final void start(Attributes attributes)
    {
        parser.song.titleId = attributes.getValue("", "id");
    }
}
