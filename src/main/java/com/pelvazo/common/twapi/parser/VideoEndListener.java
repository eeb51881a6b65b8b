/*
 * At the end of each item, builds a YouTubeVideo from the values the field listeners left on
 * YouTubeSearchParser and appends it to the parser's videos list.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndElementListener;

import com.pelvazo.common.model.YouTubeVideo;

final class VideoEndListener implements EndElementListener {
            
    final YouTubeSearchParser parser;
    
    VideoEndListener(YouTubeSearchParser parser) {
        this.parser = parser;
    }
    
    public void end() {
    	// The fields are read but never reset, so an item lacking an element gets the previous
    	// item's value or the field's initial value (for example views -1).
    	YouTubeVideo video = new YouTubeVideo();
    	video.artist = parser.artist;
    	video.album = parser.urlHigh;
    	video.previewUrl = parser.urlLow;
    	video.duration = parser.seconds;
    	
    	video.title = parser.searchTitle;
    	video.score = parser.rating;
    	video.thumbnailUrl = parser.thumbnail;
    	video.viewCount = parser.views;
    	video.videoId = parser.videoId;
    	video.displayName = parser.title;
   	
        parser.videos.add(video);
    }
}
