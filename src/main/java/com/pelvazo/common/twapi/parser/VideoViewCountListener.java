/*
 * Parses an element's text as an int and stores it as the viewCount of the builder's YouTubeVideo.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.YouTubeVideo;

final class VideoViewCountListener implements EndTextElementListener {

    final YouTubeVideoParser builder;

    VideoViewCountListener(YouTubeVideoParser builder) {
        this.builder = builder;
    }

    public final void end(String text) {
        // -1 when missing or not a number
        int count = -1;
        if (text != null) {
            try {
                // Counts beyond int range also fail and leave -1; e.g. "1200" stores 1200 and
                // "3000000000" stores -1.
                count = Integer.parseInt(text);
            }
            catch (Exception e) {}
        }
        ((YouTubeVideo)builder.getOrCreateResult()).viewCount = count;
    }
}
