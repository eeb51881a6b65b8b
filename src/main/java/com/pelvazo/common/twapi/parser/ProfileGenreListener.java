/*
 * Writes the element text to the city field of the profile's location, reached through
 * getLocation() on the ListenerProfileInfo the parent is building.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.ListenerProfileInfo;

final class ProfileGenreListener implements EndTextElementListener {
    
    final ListenerProfileParser parent;
    
    ProfileGenreListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void end(String body) {
        ((ListenerProfileInfo)parent.getData()).getLocation().setCity(body);
    }
}
