/*
 * Stores the element text as urlHigh; VideoEndListener copies it into the video's album field.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class VideoUrlHighListener implements EndTextElementListener {
      
    final YouTubeSearchParser parser;
    
    VideoUrlHighListener(YouTubeSearchParser parser) {
        this.parser = parser;
    }
    
    public void end (String body) {
        parser.urlHigh = body;
    }

}
