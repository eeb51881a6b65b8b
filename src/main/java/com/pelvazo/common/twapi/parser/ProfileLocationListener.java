/*
 * Writes the element text as the longitude of the profile's location, stored as a string as-is
 * without any numeric conversion.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.ListenerProfileInfo;

final class ProfileLocationListener implements EndTextElementListener {
    
    final ListenerProfileParser parent;
    
    ProfileLocationListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void end(String body) {
        ((ListenerProfileInfo)parent.getData()).getLocation().setLongitude(body);
    }
}
