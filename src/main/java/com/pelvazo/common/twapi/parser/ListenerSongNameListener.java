package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class ListenerSongNameListener implements EndTextElementListener {
    
    final ListenerProfileParser parent;
    
    ListenerSongNameListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    /**
     * Element text (the album_art element) is stored as the current song's image url.
     */
    public final void end(String body) {
        parent.currentSong.imageUrl = body;
    }
}
