/*
 * Sets the profile's subscribed flag from the element text.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.ListenerProfileInfo;

final class ProfileBooleanListener implements EndTextElementListener {
    
    final ListenerProfileParser parent;
    
    ProfileBooleanListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void end(String body) {
        // Boolean.parseBoolean yields true only for "true" in any letter case; anything else,
        // including null or "1", gives false.
        try {
            ((ListenerProfileInfo)parent.getData()).setSubscribed(Boolean.parseBoolean(body));
        } catch (NumberFormatException e) {
            ((ListenerProfileInfo)parent.getData()).setSubscribed(false);
        }
    }
}
