package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class ListenerSongNameListener implements EndTextElementListener {
    
    final ListenerProfileParser parent;
    
    ListenerSongNameListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    /**
     * Element text is stored as the current song's name.
     */
    public final void end(String body) {
        parent.currentSong.name = body;
    }
}
