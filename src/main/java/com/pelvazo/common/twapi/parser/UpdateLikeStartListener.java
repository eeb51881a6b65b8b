package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import com.pelvazo.common.twapi.model.Like;

import org.xml.sax.Attributes;

final class UpdateLikeStartListener implements StartElementListener {

    final ActiveItemsParser parser;

    UpdateLikeStartListener(ActiveItemsParser activeItemsParser) {
        parser = activeItemsParser;
    }

    /**
     * Replaces any pending like; UpdateLikeEndListener adds it to the item when the element ends.
     */
    public final void start(Attributes attributes) {
        parser.currentLike = new Like();
        // The uuid is both the like's user id and the value compared, case-sensitively, with
        // currentHandle.
        parser.currentLike.setUserId(attributes.getValue("uuid"));
        parser.currentLike.setImageUrl(attributes.getValue("profile_pic"));
        // marks the item as liked when the liker is the current user
        if (parser.currentHandle != null && parser.currentHandle.equals(attributes.getValue("uuid")))
            parser.currentItem.setLiked(true);
    }
}
