/*
 * Parses the element text as the view count.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class VideoViewsListener implements EndTextElementListener {
         
    final YouTubeSearchParser parser;
    
    VideoViewsListener(YouTubeSearchParser parser) {
        this.parser = parser;
    }

    public void end(String body) {
        // Null or non-numeric text gives -1, and so does a count above Integer.MAX_VALUE, since
        // parseInt throws for it too.
        if (body == null) {
        	parser.views = -1;
        } else {
            try {
            	parser.views = Integer.parseInt(body);
            } 
            catch (Exception e) {
            	parser.views = -1;
            }        
        }
    }

}
