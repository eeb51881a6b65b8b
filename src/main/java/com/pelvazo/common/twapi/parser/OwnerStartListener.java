/*
 * On an owner element, builds a UserId from the uuid and handle attributes and sets it as the
 * current song's owner. The song start must already have created parser.song.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import com.pelvazo.common.model.UserId;

import org.xml.sax.Attributes;

final class OwnerStartListener implements StartElementListener {
    final SongParser parser;

    OwnerStartListener(SongParser songParser) {
        this.parser = songParser;
    }

    @Override
    public final void start(Attributes attributes) {
        UserId owner = new UserId();
        owner.setUuid(attributes.getValue("uuid"));
        owner.setUsername(attributes.getValue("handle"));
        parser.song.owner = owner;
    }
}
