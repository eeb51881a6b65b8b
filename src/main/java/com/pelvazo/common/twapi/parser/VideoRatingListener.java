/*
 * Parses the element text as a float rating on the search parser.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class VideoRatingListener implements EndTextElementListener {
         
    final YouTubeSearchParser parser;
    
    VideoRatingListener(YouTubeSearchParser parser) {
        this.parser = parser;
    }

    public void end(String body) {
        // Null or unparsable text gives -1, the same as the field's initial value; for example,
        // "4.5" gives 4.5f and "n/a" gives -1.
        if (body == null) {
        	parser.rating = -1;
        } else {
            try {
            	parser.rating = Float.parseFloat(body);
            } 
            catch (Exception e) {
            	parser.rating = -1;
            }          
        }
    }

}
