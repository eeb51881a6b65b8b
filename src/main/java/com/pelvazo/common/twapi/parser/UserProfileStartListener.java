package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class UserProfileStartListener implements StartElementListener {
    final ActiveItemsParser parent;

    UserProfileStartListener(ActiveItemsParser parent) {
        this.parent = parent;
    }

    /**
     * Writes into the comment being built, so this must run inside a comment element, where
     * currentComment is non-null.
     */
    @Override
    public final void start(Attributes attributes) {
        this.parent.currentComment.setUserId(attributes.getValue("uuid"));
        this.parent.currentComment.setImageUrl(attributes.getValue("profile_pic"));
    }
}
