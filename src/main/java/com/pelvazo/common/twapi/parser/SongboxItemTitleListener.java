package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class SongboxItemTitleListener implements EndTextElementListener {
    
    final ListenerProfileParser parent;
    
    SongboxItemTitleListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    /**
     * Element text becomes the current share's share URL.
     */
    public final void end(String body) {
        parent.currentShare.setShareUrl(body);
    }
}
