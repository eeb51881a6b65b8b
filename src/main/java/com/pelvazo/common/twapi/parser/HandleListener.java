/*
 * Fills a registered contact's Friend from its handle element: the uuid attribute becomes the UID
 * when the element opens, and the element's text becomes the nickname when it closes.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class HandleListener implements TextElementListener {
    final ContactsParser owner;

    HandleListener(ContactsParser pubsubcontactsparser) {
        owner = pubsubcontactsparser;
    }

    public final void end(String body) {
        owner.currentFriend.setNickname(body);
    }

    public final void start(Attributes attributes) {
        owner.currentFriend.setUID(attributes.getValue("uuid"));
    }
}
