/*
 * Parses the element text as a duration in whole seconds.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class VideoSecondsListener implements EndTextElementListener {
         
    final YouTubeSearchParser parser;
    
    VideoSecondsListener(YouTubeSearchParser parser) {
        this.parser = parser;
    }

    public void end(String body) {
        // Null or unparsable text gives 0, unlike the field's initial -1; for example, "215" gives
        // 215 and "3:35" gives 0.
        if (body == null) {
        	parser.seconds = 0;
        } else {
            try {
            	parser.seconds = Integer.parseInt(body);
            } 
            catch (Exception e) {
            	parser.seconds = 0;
            }
        }
    }
}
