/*
 * When the list element ends, copies the names gathered in artistNames into a String array and
 * sets that array as the profile's tags.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndElementListener;

import com.pelvazo.common.model.ListenerProfileInfo;

final class ProfileStringArrayEndListener implements EndElementListener {
    
    final ListenerProfileParser parent;
    
    ProfileStringArrayEndListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void end() {
        // A null or empty list leaves the profile's tags untouched, so a list element with no
        // items sets nothing.
        if (parent.artistNames != null && !parent.artistNames.isEmpty()) {
            // Order is kept: for example, ["a","b"] becomes a two-element array with "a" first.
            String[] stringTags = new String[parent.artistNames.size()];
            for (int i = 0; i < parent.artistNames.size(); i++) {
                stringTags[i] = parent.artistNames.get(i);
            }
            ((ListenerProfileInfo)parent.getData()).setTags(stringTags);
        }
    }
}
