/*
 * Stores the element text as the hometown of the ListenerProfileInfo built by the parent,
 * overwriting any earlier hometown if the element repeats.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.ListenerProfileInfo;

final class ProfileSummaryListener implements EndTextElementListener {
    
    final ListenerProfileParser parent;
    
    ProfileSummaryListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void end(String body) {
        ((ListenerProfileInfo)parent.getData()).setHometown(body);
    }
}
