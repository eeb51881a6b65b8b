/*
 * Fills the song being built on ListenerProfileParser from the start tag's attributes: artist and
 * title are taken as given, and the play count is parsed from count.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class ListenerSongAttributesListener implements StartElementListener {
    
    final ListenerProfileParser parent;
    
    ListenerSongAttributesListener(ListenerProfileParser parent) {
        this.parent = parent;
    }

    public final void start(Attributes attributes) {
        parent.currentSong.artist = attributes.getValue("artist");
        parent.currentSong.title = attributes.getValue("title");
        
        // This relies on parent.currentSong already existing, as ListenerSongStartListener creates
        // it. Integer.parseInt throws NumberFormatException for a missing (null) count as well as
        // for text, so both "abc" and an absent attribute give playCount 0.
        try {
            parent.currentSong.playCount = Integer.parseInt(attributes.getValue("count"));
        } catch (NumberFormatException e) {
            parent.currentSong.playCount = 0;
        }
    }
}
