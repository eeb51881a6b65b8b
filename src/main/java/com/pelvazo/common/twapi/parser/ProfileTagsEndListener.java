/*
 * When the songs element closes, passes the collected topSongs list to the profile only if at
 * least one song was added; otherwise the profile's songs stay as they were.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndElementListener;

import com.pelvazo.common.model.ListenerProfileInfo;

final class ProfileTagsEndListener implements EndElementListener {
    
    final ListenerProfileParser parent;
    
    ProfileTagsEndListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void end() {
        if (parent.topSongs != null && !parent.topSongs.isEmpty()) {
            ((ListenerProfileInfo)parent.getData()).setSongs(parent.topSongs);
        }  
    }
}
