/*
 * Sets the profile's display name to the element text; SongboxItemStartListener later reads this
 * name when it builds each share's CommentUser.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.ListenerProfileInfo;

final class ProfileNameListener implements EndTextElementListener {
    
    final ListenerProfileParser parent;
    
    ProfileNameListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void end(String body) {
        ((ListenerProfileInfo)parent.getData()).setDisplayName(body);
    }
}
