/*
 * When a song element ends, moves the parent's current song into topSongs and clears currentSong
 * for the next song.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndElementListener;

final class ListenerSongEndListener implements EndElementListener {
    
    final ListenerProfileParser parent;
    
    ListenerSongEndListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void end() {
        // topSongs must already exist, as ProfileTagsStartListener creates it, or this call
        // throws.
        parent.topSongs.add(parent.currentSong);
        parent.currentSong = null;
    }
}
