/*
 * Opens a Friend for each contacts/anonymous/contact element: it becomes currentFriend, is
 * appended to the result's friend list and gets setSiteUid(false).
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import com.pelvazo.common.gigya.Friend;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.model.FriendListResponse;

import org.xml.sax.Attributes;

final class RegisteredContactStartListener implements StartElementListener {
    final ContactsParser owner;

    RegisteredContactStartListener(ContactsParser pubsubcontactsparser) {
        owner = pubsubcontactsparser;
    }

    public final void start(Attributes attributes) {
        // Because it is appended at once, the Friend is listed even if none of its child elements
        // appear.
        owner.currentFriend = new Friend();
        ((FriendListResponse) ((ApiResult) owner.getResult()).getData())
                .getFriends().add(owner.currentFriend);
        owner.currentFriend.setSiteUid(false);
    }
}
