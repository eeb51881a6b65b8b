/*
 * Saves the element text as the search parser's artist, which VideoEndListener copies into each
 * YouTubeVideo when the item ends.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

final class VideoArtistListener implements EndTextElementListener {
         
    final YouTubeSearchParser parser;
    
    VideoArtistListener(YouTubeSearchParser parser) {
        this.parser = parser;
    }
    
    public void end (String body) {
    	parser.artist = body;
    }
}
