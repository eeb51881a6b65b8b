/*
 * Stores an element's text as the previewUrl of the builder's YouTubeVideo, replacing any earlier
 * value.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.YouTubeVideo;

final class VideoTagListener implements EndTextElementListener {

    final YouTubeVideoParser builder;

    VideoTagListener(YouTubeVideoParser builder) {
        this.builder = builder;
    }

    public final void end(String url) {
        ((YouTubeVideo) builder.getOrCreateResult()).previewUrl = url;
    }
}
