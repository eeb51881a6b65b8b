/*
 * Reads its element into the song's album fields: on open, the id attribute, looked up with an
 * empty namespace URI, goes to albumId, and on close the text goes to album.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class IdentifiedTextListener implements TextElementListener {
    final SongParser owner;

    IdentifiedTextListener(SongParser songparser) {
        owner = songparser;
    }

    public final void end(String body) {
        owner.song.album = body;
    }

    public final void start(Attributes attributes) {
        owner.song.albumId = attributes.getValue("", "id");
    }
}
