/*
 * Writes an element's text into the album field of the YouTubeVideo returned by the builder's
 * getOrCreateResult.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.YouTubeVideo;

final class VideoAuthorListener implements EndTextElementListener {

    final YouTubeVideoParser builder;

    VideoAuthorListener(YouTubeVideoParser builder) {
        this.builder = builder;
    }

    public final void end(String text) {
        ((YouTubeVideo)builder.getOrCreateResult()).album = text;
    }
}
