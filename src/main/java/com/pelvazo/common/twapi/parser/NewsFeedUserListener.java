/*
 * Adds a User to the current item's user list per user element: start creates it from the thumb
 * and uuid attributes, and end sets its imageUrl from the text.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import com.pelvazo.common.twapi.model.NewsFeedResponse;

import org.xml.sax.Attributes;

final class NewsFeedUserListener implements TextElementListener {

    final NewsFeedParser owner;
    private NewsFeedResponse.User currentUser;

    NewsFeedUserListener(NewsFeedParser owner) {
        this.owner = owner;
    }

    public final void end(String body) {
        currentUser.imageUrl = body;
    }

    public final void start(Attributes attributes) {
        currentUser = new NewsFeedResponse.User();
        // owner.currentUsers must be non-null here, otherwise this throws NullPointerException.
        owner.currentUsers.add(currentUser);
        currentUser.name = attributes.getValue("thumb");
        currentUser.id = attributes.getValue("uuid");
    }
}
