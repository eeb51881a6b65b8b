/*
 * Builds one StatEntry per artist element. Start appends an entry from the count, pct and
 * relative_pct attributes, and end writes the artist name into the entry that index points at.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class ArtistNameListener implements TextElementListener
{
    /**
     * Advances once per end, so with flat artist elements it names the entry that the matching
     * start just added.
     */
    int index;
    final ArrayList entries;
    final ListResponseParser parser;

    ArtistNameListener(ListResponseParser listResponseParser, ArrayList list)
    {
        parser = listResponseParser;
        entries = list;
        index = 0;
    }

    @Override
    public final void end(String body)
    {
        ((StatEntry)entries.get(index++)).artist = body;
    }

    @Override
    public final void start(Attributes attributes)
    {
        StatEntry entry = new StatEntry();
        entry.count = attributes.getValue("count");
        entry.percent = attributes.getValue("pct");
        entry.relativePercent = attributes.getValue("relative_pct");
        entries.add(entry);
    }
}
