/*
 * Parses an element's text as an int and stores it as the duration of the builder's YouTubeVideo.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.YouTubeVideo;

final class VideoLikesListener implements EndTextElementListener {

    final YouTubeVideoParser builder;

    VideoLikesListener(YouTubeVideoParser builder) {
        this.builder = builder;
    }

    public final void end(String text) {
        // 0 is used when the text is null or not an integer; e.g. "245" stores 245, while "4.5"
        // stores 0.
        int i = 0;
        if (text != null) {
            try {
                i = Integer.parseInt(text);
            }
            catch (Exception e) {}
        }
        ((YouTubeVideo)builder.getOrCreateResult()).duration = i;
    }
}
