/*
 * Copies the element text into the country of the location object held by the profile under
 * construction; getLocation() must return a non-null object for this call to work.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.ListenerProfileInfo;

final class ProfileCountryListener implements EndTextElementListener {
    
    final ListenerProfileParser parent;
    
    ProfileCountryListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void end(String body) {
        ((ListenerProfileInfo)parent.getData()).getLocation().setCountry(body);
    }
}
