/*
 * Queries 7digital's track API with HTTP GET. Each method builds a parameter list and lets
 * buildQueryUrl add pageSize and encode it into a URL. It then executes the request on the
 * HttpUtils client and hands the response body to a parser. Both methods return null when a
 * required argument is empty or any step throws, and both release the response in finally.
 */
package com.pelvazo.partner.sevendigital;

import android.text.TextUtils;

import com.pelvazo.common.Pair;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.model.SongInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;

public final class TrackApi extends AbsApiHandler {

	/** 7digital's track API and the host of its preview clips. */
	public static String trackApiUrl = "http://api.7digital.com/1.2/track/";
	public static String previewClipsUrl = "http://previews.7digital.com/clips/34/";

	
	/**
	 * Returns URL to the preview clip
	 * 
	 * @return null if not found
	 */
	public static String fetchPreviewUrl(final CharSequence trackId) {
		String returnString = null;
		
		if (!TextUtils.isEmpty(trackId)) {
			// Declared before the try so that finally can release it; it is still null there if
			// execute threw.
			HttpResponse resp = null;
			try {
				ArrayList<Pair<String,String>> paramsCollection = new ArrayList<Pair<String,String>>();
				paramsCollection.add(new Pair<String,String>("trackId", trackId.toString()));
				paramsCollection.add(new Pair<String,String>("redirect", "false"));
				
				// API key
				paramsCollection.add(new Pair<String,String>("oauth_consumer_key", "YOUR_7DIGITAL_CONSUMER_KEY"));

				String urlString = buildQueryUrl(trackApiUrl + "preview", paramsCollection);
	
				// run this through HttpClient
				HttpGet method = new HttpGet(urlString );
						
				resp = HttpUtils.getClient().execute(method);
	
				
				// Yields the text of the first url element, or null if the response has none.
				returnString = PreviewUrlParser.parsePreviewUrl(resp.getEntity().getContent());
			} catch (Exception e) {
				new StringBuilder("Artist.search() exception: ").append( e.getMessage());
			} finally {
				HttpUtils.releaseResponse(resp);
			}
		}
		
		return returnString;
	}


	public static List<SongInfo> searchTracks(final String artist, final String album, final String title) {
		List<SongInfo> songs = null;
		
		// Album is optional, but without both an artist and a title no request is made and null is
		// returned.
		if (!TextUtils.isEmpty(artist) && !TextUtils.isEmpty(title)) {
			HttpResponse resp = null;
			try {
				ArrayList<Pair<String,String>> paramsCollection = new ArrayList<Pair<String,String>>();
				// For example, artist "Adele", title "Hello" and album "25" give "Adele Hello 25";
				// an empty or null album is left off.
				String query = artist + " " + title;
				// albums won't always be present
				if (StringUtils.isNotEmpty(album)) {
					query += " " + album;
				}
				paramsCollection.add(new Pair<String,String>("q", query));
				
				// API key
				paramsCollection.add(new Pair<String,String>("oauth_consumer_key", "YOUR_7DIGITAL_CONSUMER_KEY"));

				String urlString = buildQueryUrl(trackApiUrl + "search", paramsCollection);
	
				// run this through HttpClient
				HttpGet method = new HttpGet(urlString);
						
				resp = HttpUtils.getClient().execute(method);
	
				// A CommunicationException or SAXException inside the parser gives an empty list
				// here rather than null.
				songs = TrackSearchParser.parseTracks(resp.getEntity().getContent());
			} catch (Exception e) {
				new StringBuilder("Artist.search() exception: ").append( e.getMessage());
			} finally {
				HttpUtils.releaseResponse(resp);
			}
		}
		
		return songs;
	}
	
}
