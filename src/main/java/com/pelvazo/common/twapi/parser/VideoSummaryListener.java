/*
 * Stores an element's text as the title of the builder's YouTubeVideo, replacing any title set
 * earlier on the same result.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.YouTubeVideo;

final class VideoSummaryListener implements EndTextElementListener {

    final YouTubeVideoParser builder;

    VideoSummaryListener(YouTubeVideoParser builder) {
        this.builder = builder;
    }

    public final void end(String text) {
        ((YouTubeVideo)builder.getOrCreateResult()).title = text;
    }
}
