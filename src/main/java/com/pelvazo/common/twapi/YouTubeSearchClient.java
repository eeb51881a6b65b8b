/*
 * Fetches YouTube video lists as XML, parses them with one YouTubeSearchParser, and keeps a "top
 * 50" file per day count and locale in app-private storage. Each search method builds a URL, opens
 * a timed stream with the session's user agent, and chooses the tag set the parser uses.
 * downloadTop50Cache stores the raw XML, and the static loadTop50Cache reads it back and parses
 * it. Any failure in a search method is rethrown as a CommunicationException.
 */
package com.pelvazo.common.twapi;

import android.content.Context;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.http.UrlBuilder;
import com.pelvazo.common.model.YouTubeVideo;
import com.pelvazo.common.twapi.parser.YouTubeSearchParser;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.HashMap;

import org.apache.http.client.ClientProtocolException;
import org.xml.sax.InputSource;

public final class YouTubeSearchClient {

	
	private PelvaZoProtocol session;

	/**
	 * One parser instance serves every search call on this client.
	 */
	private YouTubeSearchParser xmlParser = new YouTubeSearchParser();
	
	public YouTubeSearchClient(PelvaZoProtocol session) {
		this.session = session;
	}
	
	public final YouTubeVideo[] searchYouTube(String artist) throws CommunicationException {
		try {
			// The artist is URL-encoded as UTF-8 before it is placed in the format, so "Foo
			// Fighters" becomes "Foo+Fighters".
			String url = String.format(ApiUrls.getArtistTop50XmlFormat, URLEncoder.encode(artist, "UTF-8"));
			new StringBuilder("Searching youtube: ").append(url.toString());
			InputStream stream = fetchStream(url);
			// Parses song-level tags, then fills in missing titles.
			return applyFallbackNames(xmlParser.parseStream(stream, YouTubeSearchParser.songTags));
		} catch (Exception e) {
			throw new CommunicationException(e);
		}
	}
	
	/**
	 * Changes the videos in place: any video with a null or empty title takes its displayName.
	 */
	private YouTubeVideo[] applyFallbackNames(YouTubeVideo[] results) {
		for (int i=0;i<results.length;i++) {
			YouTubeVideo video = results[i];
			if (!StringUtils.isNotEmpty(video.title)) {
				video.title = video.displayName;
			}
		}
		return results;
	}
	
	public final YouTubeVideo[] searchYouTubeSecondary(String artist) throws CommunicationException {
		try {
			String url = String.format(ApiUrls.getHotPlaylistsXmlFormat,URLEncoder.encode(artist, "UTF-8"));
			new StringBuilder("Searching youtube: ").append(url.toString());
			InputStream stream = fetchStream(url);
			// Same flow as searchYouTube, but uses the hot playlists feed and item-level tags.
			return applyFallbackNames(xmlParser.parseStream(stream, YouTubeSearchParser.itemTags));
		} catch (Exception e) {
			throw new CommunicationException(e);
		}
	}
	
	public final void downloadTop50Cache(Context context, int days, String locale) {
		// Example: days 7 with a null locale gives "day_7_top50.xml_ALL". loadTop50Cache must
		// build the same name to find the file.
		String fname = "day_" + days + "_top50.xml_" + (locale == null ? "ALL" : locale);
		InputStream ins = null;
		FileOutputStream fos = null;
		try {
			UrlBuilder url = new UrlBuilder(ApiUrls.getTop50VideoXmlUrl).addParam("days", days);
			// The country parameter is added only for a non-empty locale.
			if (StringUtils.isNotEmpty(locale)) {
				url.addParam("country", locale);
			}
	
			new StringBuilder("Downloading top 50 cache:").append(url.toString());
			ins = HttpUtils.openStream(url.toString(), session.getUserAgent());
			
			fos = context.openFileOutput(fname, Context.MODE_PRIVATE);
	
			int n = 0;
			byte[] buf = new byte[128];
			// Copies in 128-byte chunks until read returns 0 or -1.
			while ((n = ins.read(buf)) > 0) {
				fos.write(buf, 0, n);
			}
		} catch (Exception e) {
			// failures are ignored; an incomplete cache file is removed
			if (fos != null) {
				closeQuietly(fos);
				context.deleteFile(fname);
			}
		} finally {
			closeQuietly(ins);
			closeQuietly(fos);
		}
	}
	
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
	
	public final YouTubeVideo[] searchYouTubeDirect(String directurl) throws CommunicationException {
		try {
			InputStream stream = fetchStream(directurl);
			YouTubeVideo[] videos = xmlParser.parseStream(stream, YouTubeSearchParser.videoTags);
			// An empty result becomes null, so callers must check for null rather than for length.
			return videos.length > 0 ? videos : null;
		} catch (Exception e) {
			// Unlike the other searches, this one does not attach the cause.
			throw new CommunicationException();
		}
	}
	
	/**
	 * Reads the file saved by downloadTop50Cache for the same days and locale, using "ALL" for a
	 * null locale, and parses it with result-level tags. Returns null when no videos are found.
	 */
	public static YouTubeVideo[] loadTop50Cache(Context context, int days, String locale) throws IOException {
		try {
			if (locale == null) {
				locale = "ALL";
			}
			String fname = "day_" + days + "_top50.xml_" + locale;
			// A missing file throws here, but the exception is caught below, so callers see only
			// the generic IOException.
			if (!context.getFileStreamPath(fname).exists()) {
				throw new FileNotFoundException("day_" + days + "_top50.xml not found.");
			}
			
			StringBuilder sb = new StringBuilder();
			BufferedReader br = new BufferedReader(new FileReader(context.getFileStreamPath(fname)));
			String line;
			try { 
				while ((line = br.readLine()) != null) {
					sb.append(line);
					// Lines are rejoined with the platform line separator, because readLine drops
					// line endings.
					sb.append(System.getProperty("line.separator"));
				}
			} finally {
				br.close();	  
			}
			  
			// Uses a new parser, because this static method cannot reach the client's instance.
			YouTubeVideo[] videos = new YouTubeSearchParser().parseSource(new InputSource(
					new StringReader((sb.toString()))), YouTubeSearchParser.resultTags);
			return videos.length > 0 ? videos : null;
		} catch (Exception e) {
			throw new IOException("Could not parse top 50 file.");
		}
	}
	
	/**
	 * Every search method opens its stream here, through HttpUtils with the session's user agent.
	 */
	private InputStream fetchStream(String url) throws CommunicationException, ClientProtocolException, IOException {
		return HttpUtils.openStreamTimed(url, session.getUserAgent(), true);
	}
	
}
