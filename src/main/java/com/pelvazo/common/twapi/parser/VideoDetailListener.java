/*
 * Writes an element's text into the artist field of the builder's YouTubeVideo; VideoNoteListener
 * writes that field too, so if both run, the later one wins.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.YouTubeVideo;

final class VideoDetailListener implements EndTextElementListener {

    final YouTubeVideoParser builder;

    VideoDetailListener(YouTubeVideoParser builder) {
        this.builder = builder;
    }

    public final void end(String text) {
        ((YouTubeVideo)builder.getOrCreateResult()).artist = text;
    }
}
