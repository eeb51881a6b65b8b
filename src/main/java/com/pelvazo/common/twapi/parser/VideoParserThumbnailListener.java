/*
 * Stores an element's text, as given, as the thumbnailUrl of the YouTubeVideo returned by the
 * builder's getOrCreateResult; the URL is not checked.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.YouTubeVideo;

final class VideoParserThumbnailListener implements EndTextElementListener {

    final YouTubeVideoParser builder;

    VideoParserThumbnailListener(YouTubeVideoParser builder) {
        this.builder = builder;
    }

    public final void end(String thumbnailUrl) {
        ((YouTubeVideo)builder.getOrCreateResult()).thumbnailUrl = thumbnailUrl;
    }
}
