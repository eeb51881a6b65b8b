/*
 * For a message's text element, stores its comment_id attribute as the current item's title at
 * start and the element text as its subtitle at end.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class TextListener implements TextElementListener {

    final NewsFeedParser owner;

    TextListener(NewsFeedParser owner) {
        this.owner = owner;
    }

	@Override
	public void end(String body) {
		owner.currentItem.subtitle = body;
	}

	@Override
	public void start(Attributes attributes) {
		owner.currentItem.title = attributes.getValue("comment_id");
	}
}
