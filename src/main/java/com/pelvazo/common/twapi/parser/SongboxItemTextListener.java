package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class SongboxItemTextListener implements EndTextElementListener {
    
    final ListenerProfileParser parent;
    
    SongboxItemTextListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    /**
     * Element text is stored as the current share's artist.
     */
    public final void end(String body) {
        parent.currentShare.setArtist(body);
    }
    
}
