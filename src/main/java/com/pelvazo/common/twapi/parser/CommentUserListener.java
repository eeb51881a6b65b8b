/*
 * Wraps the song's user element: opening it creates a fresh CommentUser in currentCommentUser for
 * the uuid, handle, latitude and longitude listeners to fill, and closing it attaches that user to
 * currentItem.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.ElementListener;

import com.pelvazo.common.twapi.model.CommentUser;

import org.xml.sax.Attributes;

final class CommentUserListener implements ElementListener {
    final SongDetailsParser owner;

    CommentUserListener(SongDetailsParser songdetailsparser) {
        owner = songdetailsparser;
    }

    public final void end() {
        owner.currentItem.setUser(owner.currentCommentUser);
    }

    public final void start(Attributes attributes) {
        owner.currentCommentUser = new CommentUser();
    }
}
