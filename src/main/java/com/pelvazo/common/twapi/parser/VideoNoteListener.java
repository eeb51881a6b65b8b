/*
 * Stores an element's text as the artist of the builder's YouTubeVideo, overwriting whatever an
 * earlier listener put in that field.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.YouTubeVideo;

final class VideoNoteListener implements EndTextElementListener {

    final YouTubeVideoParser builder;

    VideoNoteListener(YouTubeVideoParser builder) {
        this.builder = builder;
    }

    public final void end(String text) {
        ((YouTubeVideo)builder.getOrCreateResult()).artist = text;
    }
}
