/*
 * Replaces the parent's artistNames with an empty list (initial capacity 5, grows as needed) when
 * the list element opens, so names from an earlier list are dropped.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import java.util.ArrayList;

import org.xml.sax.Attributes;

final class ProfileListStartListener implements StartElementListener {
    
    final ListenerProfileParser parent;
    
    ProfileListStartListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void start(Attributes attributes) {
        parent.artistNames = new ArrayList<String>(5);    
    }
}
