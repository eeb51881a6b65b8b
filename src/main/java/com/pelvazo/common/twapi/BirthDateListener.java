/*
 * SAX end-of-text listener for the birth_date element that copies its text into the owning
 * UserInfoRequest's birthDate field.
 */
package com.pelvazo.common.twapi;

import android.sax.EndTextElementListener;

import com.pelvazo.common.StringUtils;

final class BirthDateListener implements EndTextElementListener
{
    final UserInfoRequest owner;

    BirthDateListener(UserInfoRequest userInfoRequest)
    {
        owner = userInfoRequest;
    }

    @Override
    public final void end(String body) {
        // Text that fails the emptiness check leaves the earlier value in place.
        if (StringUtils.isNotEmpty(body))
            owner.birthDate = body;
    }
}
