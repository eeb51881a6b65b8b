/*
 * Copies an element's text unchanged, including any surrounding whitespace, into the videoId of
 * the YouTubeVideo obtained from the builder's getOrCreateResult.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.YouTubeVideo;

final class VideoParserIdListener implements EndTextElementListener {

    final YouTubeVideoParser builder;

    VideoParserIdListener(YouTubeVideoParser builder) {
        this.builder = builder;
    }
    
    @Override
    public final void end(String videoId) {
        ((YouTubeVideo)builder.getOrCreateResult()).videoId = videoId;
    }
}
