/*
 * Appends each item's text to artistNames; ProfileListStartListener must create that list first,
 * or this call throws NullPointerException.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class ProfileStringItemListener implements EndTextElementListener {
    
    final ListenerProfileParser parent;
    
    ProfileStringItemListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void end(String body) {
        parent.artistNames.add(body);
    }
}
