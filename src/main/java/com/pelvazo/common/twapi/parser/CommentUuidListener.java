package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

/**
 * Takes the commenter's uuid from the handle element's attribute. currentComment must already be
 * set.
 */
final class CommentUuidListener implements StartElementListener
{
    final ActiveItemsParser parser;

    CommentUuidListener(ActiveItemsParser activeItemsParser)
    {
        this.parser = activeItemsParser;
    }

    @Override
    public final void start(Attributes attributes) {
        // put into the current comment
        parser.currentComment.setUserId(attributes.getValue("uuid"));
    }
}
