/*
 * Sets the element text as the title of the share being built; currentShare must already be set by
 * SongboxItemStartListener.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class SongboxItemCommentListener implements EndTextElementListener {
    
    final ListenerProfileParser parent;
    
    SongboxItemCommentListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void end (String body) {
        parent.currentShare.setTitle(body);
    }
}
