/*
 * Gives the parent a new topSongs list (initial capacity 10) when the songs element opens;
 * ListenerSongEndListener appends to it and ProfileTagsEndListener hands it to the profile.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import com.pelvazo.common.discover.ListenerSong;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class ProfileTagsStartListener implements StartElementListener {
    
    final ListenerProfileParser parent;
    
    ProfileTagsStartListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void start(Attributes attributes) {
        parent.topSongs = new ArrayList<ListenerSong>(10);        
    }
}
