/*
 * Adds one StatEntry per songs/song element from its count, pct and relative_pct attributes.
 * SongTitleListener and SongArtistListener later fill in the title and artist on this newest
 * entry.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class SongStartListener implements StartElementListener {
    final ListResponseParser parser;
    final ArrayList entries;

    SongStartListener(ListResponseParser listResponseParser, ArrayList list) {
        parser = listResponseParser;
        entries = list;
    }

    @Override
    public final void start(Attributes attributes) {
        StatEntry entry = new StatEntry();
        entry.count = attributes.getValue("count");
        entry.percent = attributes.getValue("pct");
        entry.relativePercent = attributes.getValue("relative_pct");
        entries.add(entry);
    }
}
