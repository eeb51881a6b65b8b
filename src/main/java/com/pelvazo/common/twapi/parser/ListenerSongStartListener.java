/*
 * Starts a fresh ListenerSong on the parent each time a song element opens; attributes are ignored
 * here, and ListenerSongEndListener later moves the song into topSongs.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import com.pelvazo.common.discover.ListenerSong;

import org.xml.sax.Attributes;

final class ListenerSongStartListener implements StartElementListener {
    
    final ListenerProfileParser parent;
    
    ListenerSongStartListener(ListenerProfileParser parent) {
        this.parent = parent;
    }

    public final void start(Attributes attributes) {
        parent.currentSong = new ListenerSong();
    }
}
