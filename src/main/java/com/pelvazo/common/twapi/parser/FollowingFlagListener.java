/*
 * Sets currentFriend's followed state from the following element; any text other than "true",
 * ignoring case, gives false.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class FollowingFlagListener implements EndTextElementListener {
    final ContactsParser owner;

    FollowingFlagListener(ContactsParser pubsubcontactsparser) {
        owner = pubsubcontactsparser;
    }

    public final void end(String body) {
        owner.currentFriend.setFollowed(Boolean.parseBoolean(body));
    }
}
