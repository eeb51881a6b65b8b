/*
 * Collects the profiles listed under a shares element. Start sizes parser.likers from count and
 * stores that count as shareCount, using 0 if it is missing or non-numeric. End hands the list to
 * the song's reshare info and clears it.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.ElementListener;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class SharesListener implements ElementListener
{
    final SongParser parser;

    SharesListener(SongParser songParser)
    {
        parser = songParser;
    }

    @Override
    public final void end()
    {
        parser.song.getResharesInfo().setProfiles(parser.likers);
        parser.likers = null;
    }

    @Override
    public final void start(Attributes attributes)
    {
        int i = 0;
        try
        {
            i = Integer.parseInt(attributes.getValue("count"));
        }
        catch (NumberFormatException e)
        {
        }
        parser.likers = new ArrayList<>(i);
        parser.song.shareCount = i;
    }
}
