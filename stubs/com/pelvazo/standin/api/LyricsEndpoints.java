/*
 * Stand-in for the app's API server: the lyrics endpoints (a song's lyrics with their timing, a
 * user's timing of them, flags on wrong lyrics, the lyric languages offered).
 */
package com.pelvazo.standin.api;

import com.pelvazo.common.twapi.ApiUrls;

import java.util.List;

/**
 * Each reply in the form that the app's parser for it reads: LyricParser (getLyric),
 * VersionParser (setLyric), ApiStdResultParser (flagLyrics.php), LanguageParser
 * (getSupportedLanguages.php). Lyrics are kept per song and language in the Store.
 */
final class LyricsEndpoints implements Area {

	/** The stand-in's code for a request that lacks a field it needs. */
	static final int MISSING_FIELD = 1500;
	static final int UNKNOWN_GROUP = 1501;

	@Override
	public void register(ApiStandIn server) {
		server.add(ApiUrls.getLyricUrl, this::getLyric);
		server.add(ApiUrls.setLyricUrl, this::setLyric);
		server.add(ApiUrls.flagLyricsUrl, this::flagLyrics);
		server.add(ApiUrls.getSupportedLanguagesUrl, this::getSupportedLanguages);
	}

	/**
	 * getLyric?artist=..&title=..&album=..&lang=..&ver=..: response/{version, group_id,
	 * lyrics_locked, lyrics_blocked, lyric/line*}; each timed line carries its time in the
	 * timing attribute, encoded as LyricParser decodes it. A song without lyrics gets version 0 and
	 * no lines; a request whose ver is the version held gets no lines (the app keeps its own).
	 * lyrics_locked is 2 for timed lyrics, 0 for lyrics not timed yet.
	 */
	private Reply getLyric(Request request, Store store) {
		Store.Song song = store.song(request.param("artist"), request.param("title"));
		String lang = request.param("lang");
		Xml xml = new Xml("response").attr("success", "true");
		if (song == null) {
			return Reply.xml(xml.leaf("version", 0).leaf("group_id", 0).leaf("lyrics_locked", 0)
					.leaf("lyrics_blocked", 0).open("lyric").close());
		}
		List<Store.LyricLine> lines = store.lyrics(song.id, lang);
		int version = store.lyricVersion(song.id, lang);
		boolean timed = !lines.isEmpty();
		for (Store.LyricLine line : lines) {
			timed &= line.timeMs >= 0;
		}
		xml.leaf("version", version).leaf("group_id", store.lyricGroupId(song.id))
				.leaf("lyrics_locked", timed ? 2 : 0).leaf("lyrics_blocked", 0).open("lyric");
		if (!String.valueOf(version).equals(request.param("ver"))) {
			int index = 0;
			for (Store.LyricLine line : lines) {
				xml.open("line");
				if (line.timeMs >= 0) {
					xml.attr("timing", encodeTiming(line.timeMs, index));
				}
				xml.text(line.text).close();
				index++;
			}
		}
		return Reply.xml(xml.close());
	}

	/**
	 * setLyric (POST) ?artist=..&title=..&album=..&lang=.. with the form field TUNELYRICS, one
	 * "[mm:ss.hh]text" a line: stores the lines as the song's new version (a song the server does
	 * not know is added). Reply: response/{version, group_id}.
	 */
	private Reply setLyric(Request request, Store store) {
		String artist = request.param("artist");
		String title = request.param("title");
		String body = request.param("TUNELYRICS");
		if (artist == null || title == null || body == null) {
			return Reply.error(MISSING_FIELD, "artist, title and TUNELYRICS are needed");
		}
		List<Store.LyricLine> lines = Store.parseLrc(java.util.Arrays.asList(body.split("\r?\n")));
		if (lines.isEmpty()) {
			return Reply.error(MISSING_FIELD, "no timed lines");
		}
		Store.Song song = store.song(artist, title);
		if (song == null) {
			song = store.addSong(title, artist, request.param("album"));
		}
		String lang = request.param("lang");
		store.setLyrics(song.id, lang, lines);
		return Reply.xml(new Xml("response").attr("success", "true")
				.leaf("version", store.lyricVersion(song.id, lang))
				.leaf("group_id", store.lyricGroupId(song.id)));
	}

	/** flagLyrics.php?groupId=..&flagger=..&flagType=..: records the flag. */
	private Reply flagLyrics(Request request, Store store) {
		String type = request.param("flagType");
		int groupId;
		try {
			groupId = Integer.parseInt(request.param("groupId"));
		} catch (NumberFormatException e) {
			return Reply.error(MISSING_FIELD, "groupId is needed");
		}
		if (type == null) {
			return Reply.error(MISSING_FIELD, "flagType is needed");
		}
		if (store.songByGroupId(groupId) == null) {
			return Reply.error(UNKNOWN_GROUP, "no lyrics " + groupId);
		}
		store.addFlag(groupId, request.param("flagger"), type);
		System.err.println("API stand-in: lyrics " + groupId + " flagged " + type);
		return Reply.xml(new Xml("response").attr("success", "true"));
	}

	/** getSupportedLanguages.php: response/language* with the code attribute and the name. */
	private Reply getSupportedLanguages(Request request, Store store) {
		Xml xml = new Xml("response").attr("success", "true");
		for (String[] language : store.languages()) {
			xml.open("language").attr("code", language[0]).text(language[1]).close();
		}
		return Reply.xml(xml);
	}

	/**
	 * A line's time in ms in the form LyricParser.decodeTiming reads: the digits of a split count
	 * n (1..9), then, reversed, the first n digits of ms * n, n filler digits and the other digits
	 * of ms * n reversed. The index only varies n and the filler from line to line.
	 */
	static long encodeTiming(long ms, int index) {
		int n = 1 + index % 9;
		String scaled = String.valueOf(ms * n);
		while (scaled.length() < n) {
			n--;
			scaled = String.valueOf(ms * n);
		}
		StringBuilder filler = new StringBuilder();
		for (int i = 0; i < n; i++) {
			filler.append((index * 7 + i * 3 + 1) % 10);
		}
		String body = scaled.substring(0, n) + filler + new StringBuilder(scaled.substring(n)).reverse();
		return Long.parseLong(n + new StringBuilder(body).reverse().toString());
	}
}
