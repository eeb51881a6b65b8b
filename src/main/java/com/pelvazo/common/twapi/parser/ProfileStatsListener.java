/*
 * Stores the element text, still a string, as the latitude of the profile's location; it pairs
 * with the longitude set by ProfileLocationListener.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.ListenerProfileInfo;

final class ProfileStatsListener implements EndTextElementListener {
    
    final ListenerProfileParser parent;
    
    ProfileStatsListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void end(String body) {
        ((ListenerProfileInfo)parent.getData()).getLocation().setLatitude(body);
    }
}
