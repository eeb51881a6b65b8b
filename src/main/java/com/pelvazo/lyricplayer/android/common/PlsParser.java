package com.pelvazo.lyricplayer.android.common;

import android.net.Uri;

import com.pelvazo.common.model.Song;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads a playlist file into songs, in order: PLS (FileN=, TitleN=, LengthN= in seconds) or M3U (a
 * path or URL a line, after an optional "#EXTINF:seconds,title"). An http(s) entry is a stream
 * (Song.hasStreamedFlag), any other a local file; a read error ends the list where it stands.
 */
final class PlsParser {

	private static final Pattern PLS_ENTRY = Pattern.compile("(file|title|length)(\\d+)=(.*)", Pattern.CASE_INSENSITIVE);
	/** Other PLS lines: [playlist], NumberOfEntries=, Version=. */
	private static final Pattern PLS_OTHER = Pattern.compile("\\[.*\\]|[A-Za-z]+=.*");

	final Song[] parse(final InputStream stream) {
		final TreeMap<Integer, Song> plsSongs = new TreeMap<Integer, Song>();
		final ArrayList<Song> m3uSongs = new ArrayList<Song>();
		String extTitle = null;
		int extLength = -1;
		try {
			final BufferedReader reader = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				line = line.trim();
				final Matcher entry = PLS_ENTRY.matcher(line);
				if (entry.matches()) {
					final Integer number = Integer.valueOf(entry.group(2));
					Song song = plsSongs.get(number);
					if (song == null) {
						song = new Song();
						plsSongs.put(number, song);
					}
					final String key = entry.group(1).toLowerCase(Locale.US);
					final String value = entry.group(3).trim();
					if ("file".equals(key)) {
						setLocation(song, value);
					} else if ("title".equals(key)) {
						song.title = value;
					} else {
						song.duration = seconds(value);
					}
				} else if (line.regionMatches(true, 0, "#EXTINF:", 0, 8)) {
					final int comma = line.indexOf(',');
					extLength = seconds(line.substring(8, comma < 0 ? line.length() : comma).trim());
					extTitle = comma < 0 ? null : line.substring(comma + 1).trim();
				} else if (line.length() > 0 && !line.startsWith("#") && !PLS_OTHER.matcher(line).matches()) {
					final Song song = new Song();
					setLocation(song, line);
					song.title = extTitle;
					song.duration = extLength;
					m3uSongs.add(song);
					extTitle = null;
					extLength = -1;
				}
			}
		} catch (IOException e) {
			// what was read so far is kept
		}
		final ArrayList<Song> songs = new ArrayList<Song>();
		for (Song song : plsSongs.values()) {
			if (song.path != null) {
				songs.add(song);
			}
		}
		songs.addAll(m3uSongs);
		return songs.toArray(new Song[songs.size()]);
	}

	private static void setLocation(final Song song, final String location) {
		final String lower = location.toLowerCase(Locale.US);
		if (lower.startsWith("http://") || lower.startsWith("https://")) {
			song.path = location;
			song.flags = 16;
		} else {
			song.path = lower.startsWith("file:") ? Uri.parse(location).getPath() : location;
			song.flags = 1;
		}
	}

	/** Seconds as written to milliseconds; -1 (a stream) or garbage stays -1. */
	private static int seconds(final String value) {
		try {
			final int s = Integer.parseInt(value);
			return s < 0 ? -1 : s * 1000;
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
