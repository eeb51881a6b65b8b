/*
 * Collects each shares/handle element as a UserProfile. Opening creates the profile with the uuid
 * attribute, and closing sets its username and appends it to the currentLikers list that the
 * shares listener created.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import com.pelvazo.common.model.UserProfile;

import org.xml.sax.Attributes;

final class LikerProfileListener implements TextElementListener {
    final SongDetailsParser owner;

    LikerProfileListener(SongDetailsParser songdetailsparser) {
        owner = songdetailsparser;
    }

    public final void end(String s) {
        owner.currentLiker
                .setUsername(s);
        owner.currentLikers
                .add(owner.currentLiker);
        owner.currentLiker = null;
    }

    public final void start(Attributes attributes) {
        owner.currentLiker = new UserProfile();
        owner.currentLiker
                .setUuid(attributes.getValue("uuid"));
    }
}
