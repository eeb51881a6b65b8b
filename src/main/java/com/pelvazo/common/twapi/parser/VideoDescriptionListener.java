/*
 * Keeps the element text in the search parser's description field, where it stays until the next
 * description element replaces it.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class VideoDescriptionListener implements EndTextElementListener {
         
    final YouTubeSearchParser parser;
    
    VideoDescriptionListener(YouTubeSearchParser parser) {
        this.parser = parser;
    }

    public void end(String body) {
        parser.description = body;
    }

}
