/*
 * Sets the login parser's success flag from the response element's success attribute; only the
 * exact, lowercase "true" counts, and a missing attribute gives false.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class SuccessStartListener implements StartElementListener {
    final LoginResponseParser owner;

    SuccessStartListener(LoginResponseParser responseparser) {
        owner = responseparser;
    }

    public final void start(Attributes attributes) {
        owner.success = "true".equals(attributes.getValue("success"));
    }
}
