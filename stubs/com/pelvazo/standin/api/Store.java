/*
 * Stand-in for the app's API server: its whole state, in memory, loaded at start from its data
 * folder (stubs/apistandin-data: tab-separated .tsv files, lyrics/).
 */
package com.pelvazo.standin.api;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * State shared by the areas. Every method that reads or changes the maps synchronizes on the store,
 * as requests come in on several threads; areas that keep their own state add it here.
 */
public final class Store {

	/** An account. */
	public static final class User {
		public final String uuid;
		public String email;
		public String password;
		public String handle;
		public String fullName;
		public String gender;
		public String birthDate;
		public String location;
		public boolean paid;
		/** True until the user has chosen a screen name; the access token reply says so. */
		public boolean needsInfo;

		User(String uuid) {
			this.uuid = uuid;
		}
	}

	/** An OAuth access token of a user. */
	public static final class Token {
		public final String token;
		public final String secret;
		public final String uuid;

		Token(String token, String secret, String uuid) {
			this.token = token;
			this.secret = secret;
			this.uuid = uuid;
		}
	}

	public static final class Song {
		public String id;
		public String title;
		public String artist;
		public String album;
		public int year;
		public long durationMs;
	}

	public static final class Artist {
		public String name;
		public String genre;
		public String bio;
	}

	/** A line of synced lyrics. */
	public static final class LyricLine {
		public final long timeMs;
		public final String text;

		LyricLine(long timeMs, String text) {
			this.timeMs = timeMs;
			this.text = text;
		}
	}

	/** A flag a user set on a song's lyrics (flagLyrics.php). */
	public static final class Flag {
		public final int groupId;
		public final String flagger;
		public final String type;

		Flag(int groupId, String flagger, String type) {
			this.groupId = groupId;
			this.flagger = flagger;
			this.type = type;
		}
	}

	private static final Pattern LRC_LINE = Pattern.compile("^\\[(\\d+):(\\d+)(?:\\.(\\d{1,3}))?\\](.*)$");

	private final SecureRandom random = new SecureRandom();
	private final Map<String, String> clients = new HashMap<String, String>();
	private final Map<String, User> users = new LinkedHashMap<String, User>();
	private final Map<String, Token> tokens = new HashMap<String, Token>();
	private final List<String> tempIds = new ArrayList<String>();
	private final Map<String, Song> songs = new LinkedHashMap<String, Song>();
	private final Map<String, Artist> artists = new LinkedHashMap<String, Artist>();
	private final Map<String, List<LyricLine>> lyrics = new HashMap<String, List<LyricLine>>();
	/** Lyrics in other languages, keyed by song id + "." + language code. */
	private final Map<String, List<LyricLine>> translations = new HashMap<String, List<LyricLine>>();
	/** The version of each song's lyrics (key as translations; "" for the song's own language). */
	private final Map<String, Integer> lyricVersions = new HashMap<String, Integer>();
	private final List<String[]> languages = new ArrayList<String[]>();
	private final List<Flag> flags = new ArrayList<Flag>();
	/** Plays, likes, comments and reshares of songs. */
	private final Social social = new Social();
	/** Follows, personal messages, avatars and invites. */
	private final Profiles profiles = new Profiles();
	/** Photos of shares, system messages, the app's latest version, push settings, news seen. */
	private final Feeds feeds = new Feeds();
	/** Lyric art stock images, uploaded pictures, Tumblr settings, and the Tumblr stand-in's state. */
	private final Shares shares = new Shares();
	/** Videos, SHOUTcast stations and the 7digital catalogue. */
	private final Media media = new Media();

	private Store() {
	}

	static Store load(File dir) {
		Store store = new Store();
		try {
			for (String[] row : rows(new File(dir, "clients.tsv"))) {
				store.clients.put(row[0], row[1]);
			}
			for (String[] row : rows(new File(dir, "users.tsv"))) {
				User user = new User(row[0]);
				user.email = field(row, 1);
				user.password = field(row, 2);
				user.handle = field(row, 3);
				user.fullName = field(row, 4);
				user.gender = field(row, 5);
				user.birthDate = field(row, 6);
				user.location = field(row, 7);
				user.paid = "true".equals(field(row, 8));
				user.needsInfo = "true".equals(field(row, 9));
				store.users.put(user.uuid, user);
			}
			for (String[] row : rows(new File(dir, "songs.tsv"))) {
				Song song = new Song();
				song.id = row[0];
				song.title = field(row, 1);
				song.artist = field(row, 2);
				song.album = field(row, 3);
				song.year = Integer.parseInt(field(row, 4));
				song.durationMs = Long.parseLong(field(row, 5));
				store.songs.put(song.id, song);
				File lrc = new File(dir, "lyrics/" + song.id + ".lrc");
				File txt = new File(dir, "lyrics/" + song.id + ".txt");
				if (lrc.isFile()) {
					store.lyrics.put(song.id, parseLrc(Files.readAllLines(lrc.toPath(), StandardCharsets.UTF_8)));
				} else if (txt.isFile()) {
					store.lyrics.put(song.id, parseText(Files.readAllLines(txt.toPath(), StandardCharsets.UTF_8)));
				}
			}
			for (String[] row : rows(new File(dir, "languages.tsv"))) {
				store.languages.add(new String[] { row[0], field(row, 1) });
				for (Song song : store.songs.values()) {
					File lrc = new File(dir, "lyrics/" + song.id + "." + row[0] + ".lrc");
					if (lrc.isFile()) {
						store.translations.put(song.id + "." + row[0], parseLrc(Files.readAllLines(lrc.toPath(), StandardCharsets.UTF_8)));
					}
				}
			}
			for (String[] row : rows(new File(dir, "artists.tsv"))) {
				Artist artist = new Artist();
				artist.name = row[0];
				artist.genre = field(row, 1);
				artist.bio = field(row, 2);
				store.artists.put(artist.name, artist);
			}
			store.social.load(dir);
			store.profiles.load(dir);
			store.feeds.load(dir);
			store.shares.load(dir);
			store.media.load(dir);
		} catch (IOException e) {
			throw new IllegalStateException("API stand-in: can not read " + dir, e);
		}
		return store;
	}

	// ---------- clients ----------

	/** The secret of an API key or OAuth consumer key the app signs with, or null. */
	public synchronized String clientSecret(String key) {
		return key != null ? clients.get(key) : null;
	}

	// ---------- users ----------

	public synchronized User user(String uuid) {
		return uuid != null ? users.get(uuid) : null;
	}

	public synchronized User userByEmail(String email) {
		for (User user : users.values()) {
			if (user.email != null && email != null && user.email.equalsIgnoreCase(email.trim())) {
				return user;
			}
		}
		return null;
	}

	public synchronized User userByHandle(String handle) {
		for (User user : users.values()) {
			if (user.handle != null && handle != null && user.handle.equalsIgnoreCase(handle.trim())) {
				return user;
			}
		}
		return null;
	}

	public synchronized List<User> users() {
		return new ArrayList<User>(users.values());
	}

	/**
	 * A new account, with a screen name made from the e-mail that is free; it needs info until the
	 * user chooses one.
	 */
	public synchronized User createUser(String email, String password) {
		User user = new User(UUID.randomUUID().toString());
		user.email = email.trim().toLowerCase(Locale.US);
		user.password = password;
		String base = user.email.replaceAll("@.*$", "").replaceAll("[^A-Za-z0-9_]", "");
		if (base.isEmpty()) {
			base = "user";
		}
		String handle = base;
		for (int n = 2; userByHandle(handle) != null; n++) {
			handle = base + n;
		}
		user.handle = handle;
		user.needsInfo = true;
		users.put(user.uuid, user);
		return user;
	}

	/** True if no user other than the given one (uuid, may be null) has the handle. */
	public synchronized boolean isHandleFree(String handle, String uuid) {
		User owner = userByHandle(handle);
		return owner == null || owner.uuid.equals(uuid);
	}

	// ---------- tokens ----------

	public synchronized Token newToken(String uuid) {
		Token token = new Token(hex(16), hex(20), uuid);
		tokens.put(token.token, token);
		return token;
	}

	public synchronized Token token(String token) {
		return tokens.get(token);
	}

	/** A temporary user id, as the app expects it ("twtemp~" and a uuid). */
	public synchronized String newTempId() {
		String id = "twtemp~" + UUID.randomUUID();
		tempIds.add(id);
		return id;
	}

	// ---------- songs, artists, lyrics ----------

	public synchronized List<Song> songs() {
		return new ArrayList<Song>(songs.values());
	}

	public synchronized Song song(String id) {
		return songs.get(id);
	}

	public synchronized List<Artist> artists() {
		return new ArrayList<Artist>(artists.values());
	}

	public synchronized Artist artist(String name) {
		return artists.get(name);
	}

	/** The synced lines of a song, or an empty list. */
	public synchronized List<LyricLine> lyrics(String songId) {
		List<LyricLine> lines = lyrics.get(songId);
		return lines != null ? lines : Collections.<LyricLine>emptyList();
	}

	public synchronized void setLyrics(String songId, List<LyricLine> lines) {
		setLyrics(songId, "", lines);
	}

	/** The song with this artist and title (letter case and outer spaces aside), or null. */
	public synchronized Song song(String artist, String title) {
		for (Song song : songs.values()) {
			if (song.artist != null && song.title != null && artist != null && title != null
					&& song.artist.equalsIgnoreCase(artist.trim()) && song.title.equalsIgnoreCase(title.trim())) {
				return song;
			}
		}
		return null;
	}

	/** A song the server did not know yet, e.g. one whose lyrics a user sends. */
	public synchronized Song addSong(String title, String artist, String album) {
		Song song = new Song();
		song.id = "s" + (2001 + songs.size());
		song.title = title;
		song.artist = artist;
		song.album = album;
		songs.put(song.id, song);
		return song;
	}

	/**
	 * The lines of a song in a language: its lines in that language if there are any, else its
	 * lines in its own language (code ""), else an empty list.
	 */
	public synchronized List<LyricLine> lyrics(String songId, String lang) {
		List<LyricLine> lines = lang != null && !lang.isEmpty() ? translations.get(songId + "." + lang) : null;
		return lines != null ? lines : lyrics(songId);
	}

	/** The language code the lines of lyrics(songId, lang) are in: lang, or "". */
	public synchronized String lyricsLanguage(String songId, String lang) {
		return lang != null && !lang.isEmpty() && translations.containsKey(songId + "." + lang) ? lang : "";
	}

	/** Stores lines of a song in a language ("" its own) as a new version. */
	public synchronized void setLyrics(String songId, String lang, List<LyricLine> lines) {
		String code = lang != null ? lang : "";
		int version = lyricVersion(songId, code);
		if (code.isEmpty()) {
			lyrics.put(songId, new ArrayList<LyricLine>(lines));
		} else {
			translations.put(songId + "." + code, new ArrayList<LyricLine>(lines));
		}
		lyricVersions.put(songId + "." + code, version + 1);
	}

	/** The version of a song's lyrics in a language: 1 for the data folder's, 0 if there are none. */
	public synchronized int lyricVersion(String songId, String lang) {
		String code = lyricsLanguage(songId, lang);
		Integer version = lyricVersions.get(songId + "." + code);
		if (version != null) {
			return version;
		}
		return lyrics(songId, code).isEmpty() ? 0 : 1;
	}

	/** The number that stands for a song's lyrics in the app (group_id): the digits of its id. */
	public synchronized int lyricGroupId(String songId) {
		String digits = songId.replaceAll("[^0-9]", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}

	public synchronized Song songByGroupId(int groupId) {
		for (Song song : songs.values()) {
			if (lyricGroupId(song.id) == groupId) {
				return song;
			}
		}
		return null;
	}

	/** The lyric languages offered, each {code, name}. */
	public synchronized List<String[]> languages() {
		return new ArrayList<String[]>(languages);
	}

	public synchronized void addFlag(int groupId, String flagger, String type) {
		flags.add(new Flag(groupId, flagger, type));
	}

	public synchronized List<Flag> flags() {
		return new ArrayList<Flag>(flags);
	}

	public Social social() {
		return social;
	}

	public Profiles profiles() {
		return profiles;
	}

	public Feeds feeds() {
		return feeds;
	}

	public Shares shares() {
		return shares;
	}

	public Media media() {
		return media;
	}

	// ---------- loading ----------

	private String hex(int bytes) {
		byte[] b = new byte[bytes];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		for (byte x : b) {
			sb.append(String.format("%02x", x & 0xFF));
		}
		return sb.toString();
	}

	/** Lines of a .tsv file, without empty lines and lines starting with '#'. */
	static List<String[]> rows(File file) throws IOException {
		List<String[]> rows = new ArrayList<String[]>();
		if (!file.isFile()) {
			return rows;
		}
		for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
			if (!line.trim().isEmpty() && !line.startsWith("#")) {
				rows.add(line.split("\t", -1));
			}
		}
		return rows;
	}

	static String field(String[] row, int i) {
		return i < row.length && !row[i].isEmpty() ? row[i] : null;
	}

	/** Lines not timed yet: each non-empty line, with no time (-1). */
	static List<LyricLine> parseText(List<String> lines) {
		List<LyricLine> out = new ArrayList<LyricLine>();
		for (String line : lines) {
			if (!line.trim().isEmpty()) {
				out.add(new LyricLine(-1, line.trim()));
			}
		}
		return out;
	}

	/** "[mm:ss.xx]text" lines; others are left out. */
	static List<LyricLine> parseLrc(List<String> lines) {
		List<LyricLine> out = new ArrayList<LyricLine>();
		for (String line : lines) {
			Matcher m = LRC_LINE.matcher(line);
			if (m.matches()) {
				String frac = m.group(3) != null ? (m.group(3) + "00").substring(0, 3) : "000";
				long ms = Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + Long.parseLong(frac);
				out.add(new LyricLine(ms, m.group(4).trim()));
			}
		}
		return out;
	}
}
