package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import com.pelvazo.common.model.UserId;

import org.xml.sax.Attributes;

final class OwnerStartListener implements StartElementListener {
    final SongParser parser;

    OwnerStartListener(SongParser paramSongParser) {
        this.parser = paramSongParser;
    }

    /**
     * Replaces the current song's owner. Missing attributes give null fields, and the song start
     * must already have run.
     */
    @Override
    public final void start(Attributes paramAttributes) {
        UserId localUserId = new UserId();
        localUserId.setUuid(paramAttributes.getValue("uuid"));
        localUserId.setUsername(paramAttributes.getValue("handle"));
        parser.song.owner = localUserId;
    }
}
