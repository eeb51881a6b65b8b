/*
 * Builds a UserId from the uuid and handle attributes when the user element opens and sets it as
 * the owner of the current share; an absent attribute leaves that field null.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import com.pelvazo.common.model.UserId;

import org.xml.sax.Attributes;

final class SongboxItemUserStartListener implements StartElementListener {
    
    final ListenerProfileParser parent;
    
    SongboxItemUserStartListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void start(Attributes attributes) {
        final UserId user = new UserId();
        user.setUuid(attributes.getValue("uuid"));
        user.setUsername(attributes.getValue("handle"));
        parent.currentShare.setOwner(user);
    }
}
