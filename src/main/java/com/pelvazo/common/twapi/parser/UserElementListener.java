/*
 * Scopes a CommentUser to one element: start puts a fresh user in the parser's currentUser for the
 * text listeners to fill, and end attaches it to the current item.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.ElementListener;

import com.pelvazo.common.twapi.model.CommentUser;

import org.xml.sax.Attributes;

final class UserElementListener implements ElementListener {

    final ActiveItemsParser parser;

    UserElementListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }
    
    public final void end() {
        parser.currentItem.setUser(parser.currentUser);
    }

    public final void start(Attributes attributes) {
        parser.currentUser = new CommentUser();
    }
}
