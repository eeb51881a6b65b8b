/*
 * Builds one Comment per comment element in the parent's currentComment, setting its timestamp and
 * id, and attaches it to currentItem on close only if it has an id. currentItem must be set before
 * any comment starts.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.ElementListener;
import android.text.TextUtils;

import com.pelvazo.common.twapi.model.Comment;

import org.xml.sax.Attributes;

final class CommentListener implements ElementListener {
    final ActiveItemsParser parent;

    CommentListener(ActiveItemsParser parent) {
        this.parent = parent;
    }

    @Override
    public final void start(Attributes attributes) {
        parent.currentComment = new Comment();
        parent.currentComment.setDate(attributes.getValue("timestamp"));
        parent.currentComment.setId(attributes.getValue("id"));
        // Once an item is marked as having an initial comment it stays marked; a missing shared
        // attribute parses as false.
        if (!parent.currentItem.hasInitialComments())
            parent.currentItem.setHasInitialComment(Boolean.parseBoolean(attributes.getValue("shared")));
    }

    @Override
    public final void end() {
        if (!TextUtils.isEmpty(parent.currentComment.getId()))
            parent.currentItem.addComment(parent.currentComment);
        else {
            new StringBuilder("ActiveSongboxParser::comment::end: no ID: ").append(parent.currentComment);
        }
        // Cleared after each comment, so the next comment start creates a fresh one.
        parent.currentComment = null;
    }
}
