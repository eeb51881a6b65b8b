/*
 * Appends to buffers the caller owns. start writes each attribute as "name=value " (code="34"
 * gives "code=34 "), and end appends the element's text. Nothing here resets the buffers, so each
 * parse adds to what is already there.
 */
package com.pelvazo.common.twapi;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

/**
 * Collects the error element's body and attributes into buffers that UserInfoRequest inspects
 * after parsing.
 */
final class UserInfoErrorListener implements TextElementListener
{
    final UserInfoRequest owner;
    final StringBuffer text;
    final StringBuffer attributeText;

    UserInfoErrorListener(UserInfoRequest userInfoRequest, StringBuffer errorText, StringBuffer attributeText)
    {
        owner = userInfoRequest;
        text = errorText;
        this.attributeText = attributeText;
    }

    @Override
    public final void end(String body) {
        text.append(body);
    }

    @Override
    public final void start(Attributes attributes) {
        for (int i = 0; i < attributes.getLength(); i++) {
            attributeText.append(attributes.getLocalName(i)).append('=').append(attributes.getValue(i)).append(' ');
        }
    }
}
