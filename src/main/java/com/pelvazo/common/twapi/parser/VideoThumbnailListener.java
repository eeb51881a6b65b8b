/*
 * Stores the element text as the thumbnail on the search parser; VideoEndListener copies it into
 * thumbnailUrl.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class VideoThumbnailListener implements EndTextElementListener {
         
    final YouTubeSearchParser parser;
    
    VideoThumbnailListener(YouTubeSearchParser parser) {
        this.parser = parser;
    }
    
    public void end (String body) {
    	parser.thumbnail = body;
    }

}
