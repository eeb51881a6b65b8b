/*
 * Reads the providers/facebook flag of a contacts response: text that parses as true, ignoring
 * case, adds SocialProvider.FACEBOOK to the result's provider list, and any other text, empty
 * included, adds nothing.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.SocialProvider;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.model.FriendListResponse;

final class FacebookLinkedListener implements EndTextElementListener {
    final ContactsParser owner;

    FacebookLinkedListener(ContactsParser pubsubcontactsparser) {
        owner = pubsubcontactsparser;
    }

    public final void end(String body) {
        if (Boolean.parseBoolean(body)) {
            FriendListResponse fla
                    = ((ApiResult<FriendListResponse>) owner.getResult()).getData();
           fla.getProviders().add(SocialProvider.FACEBOOK);
        }
    }
}
