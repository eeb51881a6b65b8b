/*
 * SAX end-of-text listener for the auth_level element that copies its text into the owning
 * UserInfoRequest's authLevel field.
 */
package com.pelvazo.common.twapi;

import android.sax.EndTextElementListener;

import com.pelvazo.common.StringUtils;

final class AuthLevelListener implements EndTextElementListener
{
    final UserInfoRequest owner;

    AuthLevelListener(UserInfoRequest userInfoRequest)
    {
        owner = userInfoRequest;
    }

    @Override
    public final void end(String body) {
        // Text that fails the emptiness check leaves the earlier value in place.
        if (StringUtils.isNotEmpty(body))
            owner.authLevel = body;
    }
}
