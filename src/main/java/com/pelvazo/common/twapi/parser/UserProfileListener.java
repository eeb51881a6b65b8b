/*
 * Adds a reshare profile to the current share: start creates a UserProfile with the uuid attribute
 * and registers it at once, and end fills in its username from the element text.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import com.pelvazo.common.model.UserProfile;

import org.xml.sax.Attributes;

final class UserProfileListener implements TextElementListener {
        
    final ListenerProfileParser parent;
    /**
     * Holds the profile between the start and end of one element; it is added before its username
     * is known, so the same object receives the name later.
     */
    UserProfile profile;
    
    UserProfileListener(ListenerProfileParser parent) {
        this.parent = parent;
    }
    
    public final void end (String body) {
        profile.setUsername(body);
    }

    public final void start(Attributes attributes) {
        profile = new UserProfile();
        profile.setUuid(attributes.getValue("uuid"));
        parent.currentShare.getReshares().addProfile(profile);
    }
}
