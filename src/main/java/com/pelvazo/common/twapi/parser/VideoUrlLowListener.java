/*
 * Stores the element text as urlLow; VideoEndListener copies it into the video's previewUrl.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class VideoUrlLowListener implements EndTextElementListener {
       
    final YouTubeSearchParser parser;
    
    VideoUrlLowListener(YouTubeSearchParser parser) {
        this.parser = parser;
    }
    
    public void end (String body) {

        parser.urlLow = body;
    }

}
