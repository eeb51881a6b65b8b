/*
 * Opens a new share item: builds a SongboxListItemInfo whose user is a CommentUser made from the
 * profile's display name, user id and avatar URL, appends it to shareItems, and records its
 * history_id attribute.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.twapi.model.CommentUser;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;

import org.xml.sax.Attributes;

final class SongboxItemStartListener implements StartElementListener {
    
    final ListenerProfileParser parent;
    
    SongboxItemStartListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void start(Attributes attributes) {
        ListenerProfileInfo profile = (ListenerProfileInfo)parent.getData();
        // These profile fields are read at this moment, so they must already be parsed; values
        // that the profile receives later never reach this user.
        final CommentUser user = new CommentUser(profile.getDisplayName(), profile.getUserId(), profile.getAvatarUrl());
        parent.currentShare = new SongboxListItemInfo();
        parent.currentShare.setUser(user);
        // The item is added before its children are parsed, and later listeners change it in place
        // through currentShare. shareItems must already exist, as ProfileStringListStartListener
        // creates it.
        parent.shareItems.add(parent.currentShare);
        
        parent.currentShare.setHistoryId(attributes.getValue("history_id"));
    }
}
