/*
 * Stores a contact's profile_pic text as currentFriend's thumbnail URL; one instance serves both
 * kinds of contact.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class PictureListener implements EndTextElementListener {
    final ContactsParser owner;

    PictureListener(ContactsParser pubsubcontactsparser) {
        owner = pubsubcontactsparser;
    }

    public final void end(String body) {
        owner.currentFriend.setThumbnailUrl(body);
    }
}
