/*
 * Saves the element text as searchTitle, which VideoEndListener copies into the video's title
 * field at the end of each item.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class VideoSearchTitleListener implements EndTextElementListener {
         
    final YouTubeSearchParser parser;
    
    VideoSearchTitleListener(YouTubeSearchParser parser) {
        this.parser = parser;
    }
    
    public void end (String body) {        
    	parser.searchTitle = body;

    }
}
