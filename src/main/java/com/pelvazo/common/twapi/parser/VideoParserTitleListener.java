/*
 * Writes the element text straight into the displayName of the YouTubeVideo that
 * YouTubeVideoParser returns from getResult(), with no intermediate field.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.YouTubeVideo;

final class VideoParserTitleListener implements 
        EndTextElementListener {
     
    final YouTubeVideoParser parser;
    
    VideoParserTitleListener(YouTubeVideoParser parser) {
        this.parser = parser;
    }
    
    public void end(String body) {
        ((YouTubeVideo)parser.getResult()).displayName = body;
    }
}
