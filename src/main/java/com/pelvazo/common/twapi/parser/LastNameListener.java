/*
 * Stores a last_name element's text on currentFriend; one shared instance serves registered and
 * anonymous contacts alike.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class LastNameListener implements EndTextElementListener {
    final ContactsParser owner;

    LastNameListener(ContactsParser pubsubcontactsparser) {
        owner = pubsubcontactsparser;
    }

    public final void end(String body) {
        owner.currentFriend.setLastName(body);
    }
}
