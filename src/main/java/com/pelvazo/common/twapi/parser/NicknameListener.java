/*
 * Stores a contact's nickname element text through setEmail on currentFriend, for both registered
 * and anonymous contacts.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class NicknameListener implements EndTextElementListener {
    final ContactsParser owner;

    NicknameListener(ContactsParser pubsubcontactsparser) {
        owner = pubsubcontactsparser;
    }

    public final void end(String body) {
        owner.currentFriend.setEmail(body);
    }
}
