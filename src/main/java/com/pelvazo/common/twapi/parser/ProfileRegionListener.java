/*
 * Stores the element text as the region of the profile's location object, obtained from the
 * ListenerProfileInfo that the parent returns from getData().
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.ListenerProfileInfo;

final class ProfileRegionListener implements EndTextElementListener {
    
    final ListenerProfileParser parent;
    
    ProfileRegionListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void end(String body) {
        ((ListenerProfileInfo)parent.getData()).getLocation().setRegion(body);
    }
}
