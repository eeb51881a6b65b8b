/*
 * Stores the element text in the search parser's videoHash field, replacing any earlier value; one
 * listener instance serves every item.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class VideoHashListener implements EndTextElementListener {
     
    final YouTubeSearchParser parser;
    
    VideoHashListener(YouTubeSearchParser parser) {
        this.parser = parser;
    }
    
    public void end (String body) {
        parser.videoHash = body;
    }

}
