/*
 * Stores the element text as title on the search parser; VideoEndListener copies it into
 * displayName.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class VideoTitleListener implements EndTextElementListener {
        
    final YouTubeSearchParser parser;
    
    VideoTitleListener(YouTubeSearchParser parser) {
        this.parser = parser;
    }
    
    public void end (String body) {
        parser.title = body;
    }

}
