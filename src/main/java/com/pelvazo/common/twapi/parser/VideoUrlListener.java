/*
 * Stores the element text in the search parser's url field, overwriting the previous item's value.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class VideoUrlListener implements EndTextElementListener {
         
    final YouTubeSearchParser parser;
    
    VideoUrlListener(YouTubeSearchParser parser) {
        this.parser = parser;
    }
    
    public void end (String body) {
        parser.url = body;
    }

}
