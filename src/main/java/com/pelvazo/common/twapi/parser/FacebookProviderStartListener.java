/*
 * Marks the login response's facebook element as the current provider for the nested gigya
 * listener. It lists the provider as unauthorized only when its auth attribute is exactly "false";
 * a missing auth attribute leaves it authorized.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class FacebookProviderStartListener implements StartElementListener {
    final LoginResponseParser owner;

    FacebookProviderStartListener(LoginResponseParser responseparser) {
        owner = responseparser;
    }

    public final void start(Attributes attributes) {
        owner.currentProvider = "facebook";
        boolean unauthorized = "false".equals(attributes.getValue("auth"));
        if (unauthorized) {
            owner.unauthorizedProviders.add(owner.currentProvider);
        }
    }
}
