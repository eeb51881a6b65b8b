/*
 * Writes songs/song/title text into the newest StatEntry, which SongStartListener adds at the song
 * start. With no entry yet, get(-1) throws and the parse returns null.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import java.util.ArrayList;

final class SongTitleListener implements EndTextElementListener
{
    final ListResponseParser parser;
    final ArrayList entries;

    SongTitleListener(ListResponseParser listResponseParser, ArrayList list)
    {
        parser = listResponseParser;
        entries = list;
    }

    @Override
    public final void end(String body)
    {
        ((StatEntry)entries.get(-1 + entries.size())).title = body;
    }
}
