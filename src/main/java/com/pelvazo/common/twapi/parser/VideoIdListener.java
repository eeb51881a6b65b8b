/*
 * Saves the element text as the current videoId on the search parser; VideoEndListener copies it
 * into the YouTubeVideo.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class VideoIdListener implements EndTextElementListener {
          
    final YouTubeSearchParser parser;
    
    VideoIdListener(YouTubeSearchParser parser) {
        this.parser = parser;
    }

    public void end(String body) {
    	parser.videoId = body;
    }

}
