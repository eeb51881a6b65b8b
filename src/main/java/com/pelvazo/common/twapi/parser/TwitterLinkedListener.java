/*
 * Reads the providers/twitter flag of a contacts response: text that parses as true, ignoring
 * case, adds SocialProvider.TWITTER to the result's provider list, while anything else, empty
 * included, adds nothing.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.SocialProvider;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.model.FriendListResponse;

final class TwitterLinkedListener implements EndTextElementListener {
    final ContactsParser owner;

    TwitterLinkedListener(ContactsParser pubsubcontactsparser) {
        owner = pubsubcontactsparser;
    }

    public final void end(String body) {
        if (Boolean.parseBoolean(body)) {
            FriendListResponse fla
                    = ((ApiResult<FriendListResponse>) owner.getResult()).getData();
           fla.getProviders().add(SocialProvider.TWITTER);
        }
    }
}
