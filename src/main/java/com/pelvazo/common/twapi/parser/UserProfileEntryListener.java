/*
 * Builds one liker profile for ActiveItemsParser per element. start creates a UserProfile with
 * uuid and profile_pic, and end takes the element text as the username, appends the profile to
 * currentLikers and clears currentProfile.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import com.pelvazo.common.model.UserProfile;

import org.xml.sax.Attributes;

final class UserProfileEntryListener implements TextElementListener {

    final ActiveItemsParser parent;
    
    UserProfileEntryListener(ActiveItemsParser parent) {
        this.parent = parent;
    }
    
    /**
     * start must have run for this element, and the parent's currentLikers list must exist, or
     * this call throws.
     */
    public void end(String body) {
        parent.currentProfile.setUsername(body);
        parent.currentLikers.add(parent.currentProfile);
        parent.currentProfile = null;
    }

    public void start(Attributes attributes) {
        parent.currentProfile = new UserProfile();
        parent.currentProfile.setUuid(attributes.getValue("uuid"));
        parent.currentProfile.setAvatarUrl(attributes.getValue("profile_pic"));
    }
}
