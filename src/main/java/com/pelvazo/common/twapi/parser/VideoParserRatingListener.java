/*
 * Parses an element's text as a float and stores it as the score of the builder's YouTubeVideo.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.YouTubeVideo;

final class VideoParserRatingListener implements EndTextElementListener {

    final YouTubeVideoParser builder;

    VideoParserRatingListener(YouTubeVideoParser builder) {
        this.builder = builder;
    }

    public final void end(String text) {
        // -1 when missing or not a number
        float rating = -1.0F;
        if (text != null) {
            try {
                // Float.parseFloat trims whitespace and accepts forms such as "NaN", so " 4.5 "
                // stores 4.5 while "abc" leaves -1.
                rating = Float.parseFloat(text);
            }
            catch (Exception e) {}
        }
        ((YouTubeVideo)builder.getOrCreateResult()).score = rating;
    }
}
