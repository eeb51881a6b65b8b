/*
 * SAX end-of-text listener for the id element that copies its text into the owning
 * UserInfoRequest's userId field.
 */
package com.pelvazo.common.twapi;

import android.sax.EndTextElementListener;

import com.pelvazo.common.StringUtils;

final class UserIdListener implements EndTextElementListener
{
    final UserInfoRequest owner;

    UserIdListener(UserInfoRequest userInfoRequest)
    {
        owner = userInfoRequest;
    }

    @Override
    public final void end(String body) {
        // Text that fails the emptiness check leaves the earlier value in place.
        if (StringUtils.isNotEmpty(body))
            owner.userId = body;
    }
}
