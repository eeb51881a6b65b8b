/*
 * Builds one Comment per element: start creates it from the timestamp and id attributes and keeps
 * it in the parser's currentComment, and end adds it to the current item.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.ElementListener;

import com.pelvazo.common.twapi.model.Comment;

import org.xml.sax.Attributes;

final class UpdateCommentElementListener implements ElementListener {

    final ActiveItemsParser parser;

    UpdateCommentElementListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    public final void start(Attributes attributes) {
        parser.currentComment = new Comment();
        parser.currentComment.setDate(attributes.getValue("timestamp"));
        parser.currentComment.setId(attributes.getValue("id"));
    }

    public final void end() {
        parser.currentItem.addComment(parser.currentComment);
        // Cleared so the added comment is no longer reachable through the parser; an end without a
        // matching start would pass null to addComment.
        parser.currentComment = null;
    }
}
