/*
 * Parses a single video response through the ApiXmlParser base: createResult supplies the
 * YouTubeVideo to fill, and bindElements attaches text listeners to children of the root, each
 * built with this parser. The rating and artist element names come from tagMap, and all other
 * names are fixed.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;

import com.pelvazo.common.model.YouTubeVideo;
import com.pelvazo.common.twapi.ApiXmlParser;

import java.util.HashMap;

public final class YouTubeVideoParser extends ApiXmlParser {
    
	/**
	 * Refers to the map passed in rather than a copy, so changes to YouTubeSearchParser.videoTags
	 * show up here.
	 */
	private HashMap<String,String> tagMap;
    
	public YouTubeVideoParser() {
    	// With videoTags, rating is read from rating and artist from searchArtist.
    	this(YouTubeSearchParser.videoTags);
    }
    
    private YouTubeVideoParser(HashMap<String, String> videoTags) {
		tagMap = videoTags;
	}

	@Override
    protected final Object createResult() {
        YouTubeVideo video = new YouTubeVideo();
        return video;
    }

    // bind elements to listeners
    @Override
    public final void bindElements(Element root) {
        // The base class's bindings run first, then the video fields below are added to the same
        // root.
        super.bindElements(root);
        
        Element title = root.getChild("", "title");
        Element views = root.getChild("", "views");
        Element rating = root.getChild("", tagMap.get("rating"));
        Element seconds = root.getChild("", "seconds");
        Element videoId = root.getChild("", "video_id");
        Element thumb = root.getChild("", "thumbnail");
        Element description = root.getChild("", "url_high");
        Element imageUrl = root.getChild("", "url_low");

		Element artistName = root.getChild("", tagMap.get("artist"));
		// With the default map, both searchArtist (through tagMap) and search_artist are bound,
		// each to its own listener.
		Element searchTitle = root.getChild("", "search_title");
		Element searchArtist = root.getChild("", "search_artist");

		title.setEndTextElementListener(new VideoParserTitleListener(this));
        views.setEndTextElementListener(new VideoViewCountListener(this));
        rating.setEndTextElementListener(new VideoParserRatingListener(this));
        seconds.setEndTextElementListener(new VideoLikesListener(this));
        
        artistName.setEndTextElementListener(new VideoDetailListener(this));
        searchTitle.setEndTextElementListener(new VideoSummaryListener(this));
        searchArtist.setEndTextElementListener(new VideoNoteListener(this));
   
        videoId.setEndTextElementListener(new VideoParserIdListener(this));
        thumb.setEndTextElementListener(new VideoParserThumbnailListener(this));
        description.setEndTextElementListener(new VideoAuthorListener(this));
        imageUrl.setEndTextElementListener(new VideoTagListener(this));
        
        
    }
}
