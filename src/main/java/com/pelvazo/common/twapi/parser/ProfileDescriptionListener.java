/*
 * Stores the element text as the avatar URL of the ListenerProfileInfo that the parent returns
 * from getData(), replacing any earlier value.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.ListenerProfileInfo;

final class ProfileDescriptionListener implements EndTextElementListener {
    
    final ListenerProfileParser parent;
    
    ProfileDescriptionListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void end(String body) {
        ((ListenerProfileInfo)parent.getData()).setAvatarUrl(body);
    }
}
