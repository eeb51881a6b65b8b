/*
 * Stand-in for the app's API server and the media services it reaches (the video feeds, the
 * SHOUTcast directory and its stations, 7digital's catalogue, the album art service): their
 * content, part of the Store; loaded at start from videos.tsv, stations.tsv, store_tracks.tsv and
 * albumart/ of the data folder.
 */
package com.pelvazo.standin.api;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Read-only after loading, but for the stations' clocks; every method synchronizes on this object.
 */
public final class Media {

	/** A music video: its id, the song it is of, how it is listed and where it is charted. */
	public static final class Video {
		public String id;
		public String artist;
		public String songTitle;
		public String title;
		public int seconds;
		public int views;
		public float rating;
		/** Place in the top 50, 0 if not in it. */
		public int top50;
		/** The hot playlist it is on, or null. */
		public String playlist;
	}

	/** A SHOUTcast station: what the directory lists and what its stream plays. */
	public static final class Station {
		public int id;
		public String name;
		public String genre;
		public String mimeType;
		public int bitrate;
		public int listeners;
		/** False for a station whose stream server is down. */
		public boolean online;
		/** The stream titles it plays in turn ("Artist - Title"), each for secondsPerTitle. */
		public List<String> titles = new ArrayList<String>();
		public int secondsPerTitle;
	}

	/** A track of 7digital's catalogue; its preview clip is made up of silent audio frames. */
	public static final class Track {
		public String id;
		public String title;
		public String artist;
		public String release;
		public boolean preview;
	}

	/** An album's cover picture. */
	public static final class Cover {
		public String artist;
		public String album;
		public String type;
		public byte[] data;
	}

	private final List<Video> videos = new ArrayList<Video>();
	private final List<Cover> covers = new ArrayList<Cover>();
	private final Map<Integer, Station> stations = new LinkedHashMap<Integer, Station>();
	private final Map<String, Track> tracks = new LinkedHashMap<String, Track>();

	/**
	 * videos.tsv: video id, artist, song title, title, seconds, views, rating, top 50 place (or
	 * empty), hot playlist id (or empty). stations.tsv: id, name, genre, mime type, bitrate,
	 * listeners, online (true/false), seconds a title plays, titles separated by " | ".
	 * store_tracks.tsv: track id, title, artist, release, preview (true/false).
	 * albumart/ARTIST - ALBUM.png (or .jpg): an album's cover.
	 */
	void load(File dir) throws IOException {
		for (String[] row : Store.rows(new File(dir, "videos.tsv"))) {
			Video video = new Video();
			video.id = row[0];
			video.artist = Store.field(row, 1);
			video.songTitle = Store.field(row, 2);
			video.title = Store.field(row, 3);
			video.seconds = number(Store.field(row, 4));
			video.views = number(Store.field(row, 5));
			video.rating = Store.field(row, 6) != null ? Float.parseFloat(row[6]) : 0f;
			video.top50 = number(Store.field(row, 7));
			video.playlist = Store.field(row, 8);
			videos.add(video);
		}
		for (String[] row : Store.rows(new File(dir, "stations.tsv"))) {
			Station station = new Station();
			station.id = Integer.parseInt(row[0]);
			station.name = Store.field(row, 1);
			station.genre = Store.field(row, 2);
			station.mimeType = Store.field(row, 3);
			station.bitrate = number(Store.field(row, 4));
			station.listeners = number(Store.field(row, 5));
			station.online = !"false".equals(Store.field(row, 6));
			station.secondsPerTitle = Math.max(1, number(Store.field(row, 7)));
			if (Store.field(row, 8) != null) {
				station.titles.addAll(Arrays.asList(row[8].split(" \\| ")));
			}
			stations.put(station.id, station);
		}
		for (String[] row : Store.rows(new File(dir, "store_tracks.tsv"))) {
			Track track = new Track();
			track.id = row[0];
			track.title = Store.field(row, 1);
			track.artist = Store.field(row, 2);
			track.release = Store.field(row, 3);
			track.preview = !"false".equals(Store.field(row, 4));
			tracks.put(track.id, track);
		}
		File[] images = new File(dir, "albumart").listFiles();
		if (images != null) {
			Arrays.sort(images);
			for (File image : images) {
				String name = image.getName();
				int dash = name.indexOf(" - ");
				int dot = name.lastIndexOf('.');
				if (dash > 0 && dot > dash) {
					Cover cover = new Cover();
					cover.artist = name.substring(0, dash);
					cover.album = name.substring(dash + 3, dot);
					cover.type = name.endsWith(".png") ? "image/png" : "image/jpeg";
					cover.data = Files.readAllBytes(image.toPath());
					covers.add(cover);
				}
			}
		}
	}

	private static int number(String s) {
		return s == null || s.isEmpty() ? 0 : Integer.parseInt(s);
	}

	/** Videos whose artist and (if given) song title contain the words asked for, best rated first. */
	public synchronized List<Video> searchVideos(String artist, String title) {
		List<Video> list = new ArrayList<Video>();
		for (Video video : videos) {
			if (contains(video.artist, artist) && (title == null || title.isEmpty() || contains(video.songTitle, title))) {
				list.add(video);
			}
		}
		list.sort((a, b) -> Float.compare(b.rating, a.rating));
		return list;
	}

	/** The top 50, in chart order; with an artist only that artist's. */
	public synchronized List<Video> top50(String artist) {
		List<Video> list = new ArrayList<Video>();
		for (Video video : videos) {
			if (video.top50 > 0 && (artist == null || artist.equalsIgnoreCase(video.artist))) {
				list.add(video);
			}
		}
		list.sort((a, b) -> Integer.compare(a.top50, b.top50));
		return list;
	}

	public synchronized List<Video> playlist(String playlistId) {
		List<Video> list = new ArrayList<Video>();
		for (Video video : videos) {
			if (playlistId != null && playlistId.equals(video.playlist)) {
				list.add(video);
			}
		}
		return list;
	}

	/** The genres of the stations, in the order first listed. */
	public synchronized List<String> genres() {
		LinkedHashSet<String> genres = new LinkedHashSet<String>();
		for (Station station : stations.values()) {
			genres.add(station.genre);
		}
		return new ArrayList<String>(genres);
	}

	/** The genres with the most listeners first. */
	public synchronized List<String> topGenres() {
		Map<String, Integer> listeners = new LinkedHashMap<String, Integer>();
		for (Station station : stations.values()) {
			listeners.merge(station.genre, station.listeners, Integer::sum);
		}
		List<String> list = new ArrayList<String>(listeners.keySet());
		list.sort((a, b) -> Integer.compare(listeners.get(b), listeners.get(a)));
		return list;
	}

	/** Most listened first. */
	public synchronized List<Station> topStations() {
		List<Station> list = new ArrayList<Station>(stations.values());
		list.sort((a, b) -> Integer.compare(b.listeners, a.listeners));
		return list;
	}

	public synchronized List<Station> stationsOfGenre(String genre) {
		List<Station> list = new ArrayList<Station>();
		for (Station station : topStations()) {
			if (station.genre.equalsIgnoreCase(genre)) {
				list.add(station);
			}
		}
		return list;
	}

	/** Stations whose name, genre or a title contains the text. */
	public synchronized List<Station> searchStations(String text) {
		List<Station> list = new ArrayList<Station>();
		for (Station station : topStations()) {
			if (contains(station.name, text) || contains(station.genre, text) || contains(String.join(" ", station.titles), text)) {
				list.add(station);
			}
		}
		return list;
	}

	public synchronized Station station(int id) {
		return stations.get(id);
	}

	/** Tracks of which every word of the query is in the title, artist or release. */
	public synchronized List<Track> searchTracks(String query) {
		List<Track> list = new ArrayList<Track>();
		for (Track track : tracks.values()) {
			String all = (track.title + " " + track.artist + " " + track.release).toLowerCase(Locale.US);
			boolean match = query != null && !query.trim().isEmpty();
			for (String word : query != null ? query.toLowerCase(Locale.US).split("\\s+") : new String[0]) {
				match &= all.contains(word);
			}
			if (match) {
				list.add(track);
			}
		}
		return list;
	}

	public synchronized Track track(String id) {
		return tracks.get(id);
	}

	public synchronized List<Track> tracks() {
		return new ArrayList<Track>(tracks.values());
	}

	/** The cover of the artist's album (case-insensitive); without an album the artist's first; or null. */
	public synchronized Cover cover(String artist, String album) {
		for (Cover cover : covers) {
			if (artist != null && cover.artist.equalsIgnoreCase(artist.trim())
					&& (album == null || album.trim().isEmpty() || cover.album.equalsIgnoreCase(album.trim()))) {
				return cover;
			}
		}
		return null;
	}

	private static boolean contains(String text, String words) {
		if (words == null || words.trim().isEmpty()) {
			return true;
		}
		return text != null && text.toLowerCase(Locale.US).contains(words.trim().toLowerCase(Locale.US));
	}
}
