/*
 * Parses an XML list of videos into YouTubeVideo objects with android.sax. parseSource builds an
 * element tree under a results root, with one child per item named by the tag map, and binds a
 * listener to each field element. Each listener writes its text into a public field of this
 * parser, and VideoEndListener turns those fields into a YouTubeVideo at each item's end. The
 * static tag maps choose the item, artist and rating element names for different response shapes.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.model.YouTubeVideo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public final class YouTubeSearchParser {
	/**
	 * These per-item scratch values are written by the listeners and are not reset between items.
	 */
	public String videoHash;
	public String urlHigh;
	public String urlLow;
	public String title = null;	// video title
	public String description;
	/**
	 * -1 means no number has been seen yet; on bad input the listeners set views and rating to -1
	 * but seconds to 0.
	 */
	public int views = -1;
	public float rating = -1;
	public int seconds = -1;
	public String videoId;
	public String thumbnail;
	public String url;	// video url
	
	public String artist;	// artist name
	public String searchTitle;	// track title
	
	/**
	 * Each map holds the keys item, artist and rating, which parseSource looks up to name
	 * elements. For example, with songTags the items are song elements with artist and rating
	 * children, and with videoTags they are video elements whose artist comes from searchArtist.
	 */
	public static HashMap<String,String> videoTags = new HashMap<String,String>();
	public static HashMap<String,String> itemTags = new HashMap<String,String>();
	public static final HashMap<String,String> songTags = new HashMap<String,String>();
	public static final HashMap<String,String> resultTags = new HashMap<String,String>();
	static {
		videoTags.put("item",  "video");
		videoTags.put("artist",  "searchArtist");
		videoTags.put("rating",  "rating");
	}	
	static {
		itemTags.put("item", "item");
		itemTags.put("artist", "artist");
		itemTags.put("rating",  "rating");
	}	
	static {
		songTags.put("item",  "song");
		songTags.put("artist",  "artist");
		songTags.put("rating",  "rating");
	}
	static {
		resultTags.put("item", "results");
		resultTags.put("artist", "searchArtist");
		resultTags.put("rating",  "rating");
	}	
	
    /**
     * parseSource appends to this list and never clears it, so the returned array holds every
     * video this instance has parsed.
     */
    ArrayList<YouTubeVideo> videos = new ArrayList<YouTubeVideo>();     
   

    /**
     * Same as parseSource on the wrapped stream; tags must contain the item, artist and rating
     * keys.
     */
    public final YouTubeVideo[] parseStream(InputStream inputStream, HashMap<String,String> tags) {
		return parseSource(new InputSource(inputStream), tags);
	}
	
	public final YouTubeVideo[] parseSource(InputSource source, HashMap<String,String> tags) {
		// Selects the XmlPull SAX2 driver as the JVM-wide SAX driver so that
		// XMLReaderFactory.createXMLReader below can find one; this setting also applies to any
		// other code using the factory.
		System.setProperty("org.xml.sax.driver","org.xmlpull.v1.sax2.Driver");
        RootElement root = new RootElement("", "results");
        // Items are read only as direct children of the results root, under the name that
        // tags.get("item") gives.
        Element resp = root.getChild("", tags.get("item"));
        Element title = resp.getChild("title");
        Element description = resp.getChild("description");
        Element views = resp.getChild("views");
        Element rating = resp.getChild(tags.get("rating"));
        Element seconds = resp.getChild("seconds");
        Element videoId = resp.getChild("video_id");
        Element thumb = resp.getChild("thumbnail");
        Element url = resp.getChild("url");
        Element videoHash = resp.getChild("video_hash");
        Element urlHigh = resp.getChild("url_high");
        Element urlLow = resp.getChild("url_low");

		Element artistName = resp.getChild(tags.get("artist"));
		Element searchTitle = resp.getChild("searchTitle");

        // Each listener is given this instance, so all parse state lives on the parser; parsing
        // two streams at once on one instance would mix their fields.
        title.setEndTextElementListener(new VideoTitleListener(this));
        description.setEndTextElementListener(new VideoDescriptionListener(this));
        views.setEndTextElementListener(new VideoViewsListener(this));
        rating.setEndTextElementListener(new VideoRatingListener(this));
        seconds.setEndTextElementListener(new VideoSecondsListener(this));
        
        artistName.setEndTextElementListener(new VideoArtistListener(this));
        searchTitle.setEndTextElementListener(new VideoSearchTitleListener(this));
   
        videoId.setEndTextElementListener(new VideoIdListener(this));
        thumb.setEndTextElementListener(new VideoThumbnailListener(this));
        url.setEndTextElementListener(new VideoUrlListener(this));
        videoHash.setEndTextElementListener(new VideoHashListener(this));
        urlHigh.setEndTextElementListener(new VideoUrlHighListener(this));
        urlLow.setEndTextElementListener(new VideoUrlLowListener(this));        
        
        // This is registered on the item element itself, so the copy runs after all of the item's
        // child text listeners have fired.
        resp.setEndElementListener(new VideoEndListener(this));
       
        // A parse error is thrown as a RuntimeException; no partial list is returned.
        try {
	        XMLReader reader = XMLReaderFactory.createXMLReader();
	        reader.setContentHandler(root.getContentHandler());
			reader.parse(source);
		} catch (Exception e) {
			throw new RuntimeException("Sax Parsing Exception",e);
		}
        // toArray with a zero-length array returns a new array sized to the list.
        return videos.toArray(new YouTubeVideo[0]); 
	}
}
