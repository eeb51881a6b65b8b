/*
 * Stores a first_name element's text on currentFriend; one instance serves both registered and
 * anonymous contacts.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class FirstNameListener implements EndTextElementListener {
    final ContactsParser owner;

    FirstNameListener(ContactsParser pubsubcontactsparser) {
        owner = pubsubcontactsparser;
    }

    public final void end(String body) {
        owner.currentFriend.setFirstName(body);
    }
}
