/*
 * Sets the follower element's value through setSelected on currentFriend; only the text "true", in
 * any case, yields true.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class FollowerFlagListener implements EndTextElementListener {
    final ContactsParser owner;

    FollowerFlagListener(ContactsParser pubsubcontactsparser) {
        owner = pubsubcontactsparser;
    }

    public final void end(String body) {
        owner.currentFriend.setSelected(Boolean.parseBoolean(body));
    }
}
