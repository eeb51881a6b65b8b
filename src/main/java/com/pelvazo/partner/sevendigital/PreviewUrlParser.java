package com.pelvazo.partner.sevendigital;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Uses a straight pull parser -- we only need to fetch a single value from the XML.
 *
 */
final class PreviewUrlParser {

	/**
	 * Each parsePreviewUrl call builds its own instance, so no parser state is shared between
	 * calls.
	 */
	private XmlPullParser parser;
	
	private PreviewUrlParser() {
		
	}
	
	/**
	 * Reads the stream as UTF-8 and returns the text of the first url element, or null.
	 */
	public static String parsePreviewUrl(InputStream is) throws Exception {
		final PreviewUrlParser parser = new PreviewUrlParser();
		
		parser.parser = XmlPullParserFactory.newInstance().newPullParser();

		parser.parser.setInput(is, "UTF-8");

		return parser.parse();
	}
	

	/**
	 * Walks events until a start tag named url; returns null if the document ends before one
	 * appears.
	 */
	private String parse() throws Exception {
		boolean cont = true;
		String url = null;
		
		XmlPullParser pullParser = parser;
		int eventType = pullParser.getEventType();
		// Find URL
		if (eventType != XmlPullParser.START_DOCUMENT) {
			pullParser.next();
		}
		// at "url" tag?
		while(cont){
		    if(eventType == XmlPullParser.END_DOCUMENT) {
			    // reached the end without finding the url tag
		    	cont=false;
		    } else if (eventType == XmlPullParser.START_TAG && "url".equals(pullParser.getName())) {
		    	// nextText consumes through the matching end tag, so the loop stops right after.
		    	url = parser.nextText();
		    	// Done reading text
		    	cont=false;
		    } else {
			    eventType = pullParser.next();
		    }
		}
		
		return url;
	}
	
	
}
