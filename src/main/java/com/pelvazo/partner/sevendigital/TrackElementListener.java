/*
 * Starts a fresh SongInfo on each track element and appends it to the parser's result list when
 * the element closes, so the child-element listeners fill that song in between.
 */
package com.pelvazo.partner.sevendigital;

import android.sax.ElementListener;

import com.pelvazo.common.model.SongInfo;

import java.util.List;

import org.xml.sax.Attributes;

final class TrackElementListener implements ElementListener {
	final TrackSearchParser parser;
	
	TrackElementListener(TrackSearchParser parser) {
		this.parser = parser;
	}
	
	public final void start(final Attributes attrs) {
		parser.currentSong = new SongInfo();
		// The id attribute, stored in codec, also names the preview clip below, for example id 123
		// gives previewClipsUrl plus "123.clip.mp3".
		parser.currentSong.codec = attrs.getValue("id");
		
		// preview clip URL built from the track id
		parser.currentSong.lyricsUrl = TrackApi.previewClipsUrl + parser.currentSong.codec + ".clip.mp3";
	}
	
	public final void end() {
		final List<SongInfo> songs = (List<SongInfo>) parser.getResult(); 
		songs.add(parser.currentSong);
	}
}
