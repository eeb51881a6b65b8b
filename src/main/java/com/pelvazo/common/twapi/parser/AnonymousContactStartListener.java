/*
 * Opens a Friend for each contacts/registered/contact element: it becomes currentFriend, is
 * appended to the result's friend list and gets setSiteUid(true).
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import com.pelvazo.common.gigya.Friend;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.model.FriendListResponse;

import org.xml.sax.Attributes;

final class AnonymousContactStartListener implements StartElementListener {
    final ContactsParser owner;

    AnonymousContactStartListener(ContactsParser pubsubcontactsparser) {
        owner = pubsubcontactsparser;
    }

    public final void start(Attributes attributes) {
        // The Friend is added to the list before its children arrive, so child listeners fill the
        // listed object through currentFriend.
        owner.currentFriend = new Friend();
        ((FriendListResponse) ((ApiResult) owner.getResult()).getData())
                .getFriends().add(owner.currentFriend);
        owner.currentFriend.setSiteUid(true);
    }
}
