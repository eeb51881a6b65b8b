/*
 * Parses a 7digital track search response into a list of SongInfo using android.sax listeners.
 * configureRoot binds one listener per element under searchResults/searchResult/track. The track
 * listener creates currentSong when a track starts and adds it to the result list when it ends.
 * The title, artist name, release image and release title listeners set fields on that shared song
 * in between.
 */
package com.pelvazo.partner.sevendigital;

import android.sax.Element;
import android.sax.EndTextElementListener;
import android.sax.RootElement;

import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.model.SongInfo;
import com.pelvazo.common.twapi.ApiXmlParser;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

final class TrackSearchParser extends ApiXmlParser {
	/** current song where parsing data will be added */
	SongInfo currentSong;
	
	private TrackSearchParser() {
	}
	
	@Override
	protected Object createResult() {
		return new ArrayList<SongInfo>();
	}
	
	@Override
	protected void configureRoot(RootElement root) {
		// Only track elements at this exact path are matched; tracks anywhere else in the document
		// are ignored.
		Element searchTrackElem = root.getChild("searchResults").getChild("searchResult").getChild("track");
		
		searchTrackElem.setElementListener(new TrackElementListener(this));
		searchTrackElem.getChild("title").setEndTextElementListener(new TrackTitleListener(this));
		searchTrackElem.getChild("artist").getChild("name").setEndTextElementListener(new ArtistNameListener(this));
		searchTrackElem.getChild("release").getChild("image").setEndTextElementListener(new TrackImageListener(this));
		// the release's title is the song's album (the store's search drops songs without one)
		searchTrackElem.getChild("release").getChild("title").setEndTextElementListener(new EndTextElementListener() {
			@Override
			public void end(String body) {
				currentSong.album = body;
			}
		});
	}
	
	public static List<SongInfo> parseTracks(final InputStream inputStream) {
		List<SongInfo> songs = null;
		// CommunicationException and SAXException are turned into an empty list; any other
		// exception propagates to the caller.
		try {
			TrackSearchParser parser = new TrackSearchParser();
			songs = (List<SongInfo>) parser.parse(inputStream, false);
		} catch (CommunicationException e) {
			songs = new ArrayList<SongInfo>();
		} catch (SAXException e) {
			songs = new ArrayList<SongInfo>();
		}
		return songs;
	}
}
