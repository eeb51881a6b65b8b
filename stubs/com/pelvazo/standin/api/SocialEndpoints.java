/*
 * Stand-in for the app's API server: online search (by category, the song search, screen name
 * completion), the artist page, a song's page with its likes, comments and reshares, liking,
 * commenting, resharing, flagging, and a user's play history.
 */
package com.pelvazo.standin.api;

import com.pelvazo.common.twapi.ApiUrls;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Answered from the Store's songs, artists, lyrics and users and from what users did (Social),
 * each reply in the form the app's parser for it reads: CatSearchParser (catSearch.php),
 * SongResultsParser (search.php), StringListParser (autocomplete.php), ActiveItemsParser
 * (activeSongbox.php), ApiStdResultParser (commentPlayHistory.php, reShare.php, flagSongPlay.php),
 * SongParser (getUserSongs.php), SongboxActivityParser (getSocialActions.php); the artist page is
 * HTML for a web view.
 */
final class SocialEndpoints implements Area {

	/** The app's code for a request that needs a logged-in user (ApiErrorCode). */
	static final int OAUTH_REQUIRED = AccountEndpoints.OAUTH_REQUIRED;
	/** The stand-in's codes for refusals the app shows with the server's message. */
	static final int MISSING_FIELD = 1500;
	static final int UNKNOWN_ITEM = 1510;
	static final int EMPTY_COMMENT = 1511;
	static final int ALREADY_RESHARED = 1512;

	/** catSearch.php's groups, in the order they are sent: category value, group, item element. */
	private static final String[][] GROUPS = {
		{ "artists", "artists", "artist" },
		{ "albums", "albums", "album" },
		{ "songs", "tracks", "track" },
		{ "lyrics", "lyrics", "lyric" },
		{ "users", "users", "user" },
		{ "hashtags", "hashtags", "hashtag" },
		{ "artistsongs", "artistsongs", "artistsong" },
	};

	@Override
	public void register(ApiStandIn server) {
		server.add(ApiUrls.catSearchUrl, this::catSearch);
		server.add(ApiUrls.searchUrl, this::search);
		server.add(ApiUrls.autocompleteUrl, this::autocomplete);
		server.add(ApiUrls.artistModuleUrl, this::artistPage);
		server.add(ApiUrls.modulesUrl, this::modules);
		server.add(ApiUrls.activeSongboxUrl, this::activeSongbox);
		server.add(ApiUrls.commentPlayHistoryUrl, this::commentPlayHistory);
		server.add(ApiUrls.reShareUrl, this::reShare);
		server.add(ApiUrls.flagSongPlayUrl, this::flagSongPlay);
		server.add(ApiUrls.getUserSongsUrl, this::getUserSongs);
		server.add(ApiUrls.getSocialActionsUrl, this::getSocialActions);
	}

	// ---------- search ----------

	/**
	 * catSearch.php?q=..&start=..&rows=..&art=..&size=..&cat=artists,songs,..: for each category
	 * asked for ("all" for every one) that has hits, its group element with hasMore and the hits
	 * from start, at most rows of them (rows 0 or less: all). A query with no hits gets an empty
	 * response.
	 */
	private Reply catSearch(Request request, Store store) {
		String q = lower(request.param("q"));
		int start = Math.max(0, intParam(request, "start", 0));
		int rows = intParam(request, "rows", 5);
		Set<String> cats = new LinkedHashSet<String>();
		for (String cat : String.valueOf(request.param("cat")).split(",")) {
			if (!cat.trim().isEmpty()) {
				cats.add(cat.trim().toLowerCase(Locale.US));
			}
		}
		boolean all = cats.contains("all");
		Xml xml = new Xml("response").attr("success", "true");
		if (q.isEmpty()) {
			return Reply.xml(xml);
		}
		for (String[] group : GROUPS) {
			if (!all && !cats.contains(group[0])) {
				continue;
			}
			List<Hit> hits = hits(group[0], q, store);
			int end = rows > 0 ? Math.min(hits.size(), start + rows) : hits.size();
			if (start >= end) {
				continue;
			}
			xml.open(group[1]).attr("hasMore", end < hits.size());
			for (Hit hit : hits.subList(start, end)) {
				hit.write(xml.open(group[2]));
				xml.close();
			}
			xml.close();
		}
		return Reply.xml(xml);
	}

	/** One hit of catSearch.php, written as the children of its item element. */
	private interface Hit {
		void write(Xml item);
	}

	private List<Hit> hits(String category, String q, Store store) {
		List<Hit> hits = new ArrayList<Hit>();
		switch (category) {
			case "artists":
				for (String name : artistNames(store)) {
					if (lower(name).contains(q)) {
						String id = artistId(store, name);
						int plays = playCount(store, name, null);
						hits.add(item -> item.attr("id", id).attr("playcount", plays).attr("score", 1.0).leaf("name", name));
					}
				}
				break;
			case "albums":
				Set<String> seen = new LinkedHashSet<String>();
				for (Store.Song song : store.songs()) {
					if (song.album != null && lower(song.album).contains(q) && seen.add(song.artist + "\t" + song.album)) {
						hits.add(item -> titleAndArtist(item, store, "a" + song.id, song.album, song.artist));
					}
				}
				break;
			case "songs":
				for (Store.Song song : store.songs()) {
					if (lower(song.title).contains(q) || lower(song.artist).contains(q)) {
						hits.add(item -> titleAndArtist(item, store, song.id, song.title, song.artist));
					}
				}
				break;
			case "lyrics":
				for (Store.Song song : store.songs()) {
					List<String> lines = new ArrayList<String>();
					for (Store.LyricLine line : store.lyrics(song.id)) {
						if (lower(line.text).contains(q)) {
							lines.add(line.text);
						}
					}
					if (!lines.isEmpty()) {
						hits.add(item -> {
							titleAndArtist(item, store, song.id, song.title, song.artist);
							for (String line : lines) {
								item.leaf("line", line);
							}
						});
					}
				}
				break;
			case "users":
				for (Store.User user : store.users()) {
					if (user.handle != null && (lower(user.handle).contains(q) || lower(user.fullName).contains(q))) {
						hits.add(item -> item.leaf("handle", user.handle).leaf("uuid", user.uuid));
					}
				}
				break;
			case "hashtags":
				String tag = "#" + (q.startsWith("#") ? q.substring(1) : q);
				for (Social.Play play : store.social().plays()) {
					for (Social.Comment comment : play.comments) {
						if (lower(comment.text).contains(tag)) {
							hits.add(item -> hashtag(item, store, play, comment));
							break;
						}
					}
				}
				break;
			case "artistsongs":
				for (Store.Song song : store.songs()) {
					if (lower(song.artist).equals(q)) {
						hits.add(item -> titleAndArtist(item, store, song.id, song.title, song.artist));
					}
				}
				break;
			default:
				break;
		}
		return hits;
	}

	private static void titleAndArtist(Xml item, Store store, String titleId, String title, String artist) {
		item.open("title").attr("id", titleId.replaceAll("[^0-9]", "")).attr("score", 1.0).text(title).close();
		item.open("artist").attr("id", artistId(store, artist)).text(artist).close();
	}

	private static void hashtag(Xml item, Store store, Social.Play play, Social.Comment comment) {
		Store.Song song = store.song(play.songId);
		Store.User user = store.user(comment.uuid);
		item.open("comment").attr("id", comment.id).attr("handle", user != null ? user.handle : "").attr("uuid", comment.uuid)
				.text(comment.text).close();
		item.open("song").attr("artist", song != null ? song.artist : "").attr("history_id", play.historyId)
				.attr("likes", play.likes.size()).attr("comments", play.comments.size()).text(song != null ? song.title : "").close();
	}

	/**
	 * search.php?search=..&start=..&limit=..: the songs that hold every word of the phrase in their
	 * title, artist, album or lyrics; those matched by title and artist alone first (goodmatch).
	 * response totalResults=N, result/{title, album, artist (each with id), goodmatch, weight,
	 * playcount}.
	 */
	private Reply search(Request request, Store store) {
		List<String> words = new ArrayList<String>();
		for (String word : lower(request.param("search")).split("\\s+")) {
			if (!word.isEmpty()) {
				words.add(word);
			}
		}
		List<Store.Song> good = new ArrayList<Store.Song>();
		List<Store.Song> other = new ArrayList<Store.Song>();
		for (Store.Song song : store.songs()) {
			if (words.isEmpty()) {
				break;
			}
			String names = lower(song.title + " " + song.artist + " " + song.album);
			StringBuilder text = new StringBuilder(names);
			for (Store.LyricLine line : store.lyrics(song.id)) {
				text.append('\n').append(lower(line.text));
			}
			if (containsAll(names, words)) {
				good.add(song);
			} else if (containsAll(text.toString(), words)) {
				other.add(song);
			}
		}
		List<Store.Song> found = new ArrayList<Store.Song>(good);
		found.addAll(other);
		int start = Math.max(0, intParam(request, "start", 0));
		int limit = intParam(request, "limit", 20);
		int end = limit > 0 ? Math.min(found.size(), start + limit) : found.size();
		Xml xml = new Xml("response").attr("totalResults", found.size());
		for (int i = start; i < end; i++) {
			Store.Song song = found.get(i);
			boolean isGood = good.contains(song);
			xml.open("result");
			xml.open("title").attr("id", song.id).text(song.title).close();
			xml.open("album").attr("id", "a" + song.id).text(song.album).close();
			xml.open("artist").attr("id", artistId(store, song.artist)).text(song.artist).close();
			xml.leaf("goodmatch", isGood).leaf("weight", isGood ? "1.0" : "0.5").leaf("playcount", playCount(store, null, song.id));
			xml.close();
		}
		return Reply.xml(xml);
	}

	/**
	 * autocomplete.php?t=h&q=@..: the screen names that start with the word (its '@' left out),
	 * root r, one h each, without '@'.
	 */
	private Reply autocomplete(Request request, Store store) {
		String q = lower(request.param("q"));
		while (q.startsWith("@")) {
			q = q.substring(1);
		}
		Xml xml = new Xml("r");
		if ("h".equals(request.param("t"))) {
			for (Store.User user : store.users()) {
				if (user.handle != null && !user.needsInfo && lower(user.handle).startsWith(q)) {
					xml.leaf("h", user.handle);
				}
			}
		}
		return Reply.xml(xml);
	}

	/**
	 * modules.php?artist=..&title=..&deviceID=..&..: the pages of now playing for the song, as
	 * ModulesParser reads them (n name, t type, a action): the lyrics (selected) and the equalizer,
	 * both the app's own, then the artist's page (a web view) when the artist is known here.
	 */
	private Reply modules(Request request, Store store) {
		Xml xml = new Xml("modules").attr("success", "true").attr("selectedIndex", 0);
		xml.open("module").leaf("n", "Lyrics").leaf("t", "local").leaf("a", "pelvazo://nowplaying/viewlyrics").close();
		xml.open("module").leaf("n", "Equalizer").leaf("t", "local").leaf("a", "pelvazo://nowplaying/equalizer").close();
		for (String artist : artistNames(store)) {
			if (artist.equalsIgnoreCase(String.valueOf(request.param("artist")))) {
				xml.open("module").leaf("n", "Artist").leaf("t", "webview")
						.leaf("a", ApiUrls.artistModuleUrl + "?artistId=" + artistId(store, artist) + "&platform=android").close();
			}
		}
		return Reply.xml(xml);
	}

	/** modules/artist.php?artistId=..&platform=..&lang=..: the artist's page, with the songs. */
	private Reply artistPage(Request request, Store store) {
		String name = null;
		for (String artist : artistNames(store)) {
			if (artistId(store, artist).equals(request.param("artistId"))) {
				name = artist;
			}
		}
		if (name == null) {
			return Reply.text(404, "no such artist");
		}
		Store.Artist artist = store.artist(name);
		StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
				.append(Xml.esc(name)).append("</title></head><body><h1>").append(Xml.esc(name)).append("</h1>");
		if (artist != null) {
			html.append("<p class=\"genre\">").append(Xml.esc(String.valueOf(artist.genre))).append("</p><p class=\"bio\">")
					.append(Xml.esc(String.valueOf(artist.bio))).append("</p>");
		}
		html.append("<ul class=\"songs\">");
		for (Store.Song song : store.songs()) {
			if (name.equals(song.artist)) {
				html.append("<li>").append(Xml.esc(song.title)).append(" (").append(Xml.esc(String.valueOf(song.album)))
						.append(", ").append(song.year).append(")</li>");
			}
		}
		html.append("</ul></body></html>");
		return Reply.bytes(200, "text/html; charset=utf-8", html.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	// ---------- a song's page, likes, comments, reshares ----------

	/**
	 * activeSongbox.php?uuid=..&twobble_id=..&cstart=..&climit=..&lstart=..&likes=..: the entry
	 * with its song, owner, likes (from lstart), comments (from cstart, at most climit) and
	 * reshares, as response/active_items/active_item. Without twobble_id: the feed of the user
	 * (FeedEndpoints.activeFeed: what the user and the people followed shared, liked, commented on),
	 * by page and limit.
	 */
	private Reply activeSongbox(Request request, Store store) {
		Xml xml = new Xml("response").attr("success", "true");
		xml.open("active_items").attr("ts", System.currentTimeMillis() / 1000L);
		String twobble = request.param("twobble_id");
		if (twobble != null) {
			Social.Play play = store.social().play(twobble);
			if (play == null) {
				return Reply.error(UNKNOWN_ITEM, "no such item");
			}
			activeItem(xml, store, play, intParam(request, "lstart", 0), intParam(request, "likes", 20),
					intParam(request, "cstart", 0), intParam(request, "climit", 50));
		} else {
			List<Social.Play> shared = FeedEndpoints.activeFeed(store, request.param("uuid"));
			int limit = intParam(request, "limit", 50);
			int start = Math.max(0, intParam(request, "page", 0)) * Math.max(limit, 1);
			for (int i = start; i < shared.size() && (limit <= 0 || i < start + limit); i++) {
				activeItem(xml, store, shared.get(i), 0, intParam(request, "likes", 20), 0, 0);
			}
		}
		return Reply.xml(xml.close());
	}

	private static void activeItem(Xml xml, Store store, Social.Play play, int likeStart, int likeLimit, int commentStart,
			int commentLimit) {
		Store.Song song = store.song(play.songId);
		Store.User owner = store.user(play.uuid);
		xml.open("active_item").attr("id", play.historyId);
		xml.open("song").attr("history_id", play.historyId).attr("share_id", play.historyId);
		xml.leaf("artist", song != null ? song.artist : "").leaf("title", song != null ? song.title : "")
				.leaf("song_id", song != null ? store.lyricGroupId(song.id) : 0);
		List<Store.LyricLine> lines = song != null ? store.lyrics(song.id) : new ArrayList<Store.LyricLine>();
		xml.leaf("has_lyrics", !lines.isEmpty());
		xml.open("lyrics");
		for (Store.LyricLine line : lines) {
			xml.leaf("line", line.text);
		}
		xml.close();
		xml.open("user").leaf("uuid", play.uuid).leaf("handle", owner != null ? owner.handle : "")
				.leaf("when_played", play.time).close();
		xml.close();

		xml.open("likes").attr("count", play.likes.size());
		for (int i = Math.max(0, likeStart); i < play.likes.size() && (likeLimit <= 0 || i < likeStart + likeLimit); i++) {
			String uuid = play.likes.get(i);
			xml.open("handle").attr("uuid", uuid).text(handle(store, uuid)).close();
		}
		xml.close();

		xml.open("comments").attr("count", play.comments.size());
		for (int i = Math.max(0, commentStart); i < play.comments.size() && (commentLimit <= 0 || i < commentStart + commentLimit); i++) {
			Social.Comment comment = play.comments.get(i);
			xml.open("comment").attr("id", comment.id).attr("timestamp", comment.time).attr("shared", comment.initial);
			xml.open("handle").attr("uuid", comment.uuid).text(handle(store, comment.uuid)).close();
			xml.leaf("comment_text", comment.text);
			xml.close();
		}
		xml.close();

		Store.User first = store.user(play.reshareOf != null ? originalOwner(store, play) : play.uuid);
		xml.open("shares").attr("count", play.resharers.size()).attr("initialUuid", first != null ? first.uuid : "")
				.attr("initialHandle", first != null ? first.handle : "");
		for (String uuid : play.resharers) {
			xml.open("handle").attr("uuid", uuid).text(handle(store, uuid)).close();
		}
		xml.close();
		xml.leaf("last_updated", play.time);
		xml.close();
	}

	/**
	 * commentPlayHistory.php?id=..&c=..[&like=1|0]: with like, the user's like of the entry is set
	 * or cleared (the comment is ignored); without, the comment is added; an empty one is refused.
	 * The user is the one whose access token signed the request.
	 */
	private Reply commentPlayHistory(Request request, Store store) {
		String uuid = request.oauthUser();
		if (uuid == null) {
			return Reply.error(OAUTH_REQUIRED, "log in to like or comment");
		}
		String id = request.param("id");
		if (store.social().play(id) == null) {
			return Reply.error(UNKNOWN_ITEM, "no such item");
		}
		String like = request.param("like");
		if (like != null) {
			store.social().like(id, uuid, "1".equals(like));
		} else {
			String text = request.param("c");
			if (text == null || text.trim().isEmpty()) {
				return Reply.error(EMPTY_COMMENT, "the comment is empty");
			}
			store.social().comment(id, uuid, text.trim());
		}
		return Reply.xml(new Xml("response").attr("success", "true"));
	}

	/**
	 * reShare.php?uuid=..&share_id=..: the user (the access token's) reshares the entry share_id
	 * (a history id): it appears in the user's history as a share. One's own entries and entries
	 * already reshared are refused.
	 */
	private Reply reShare(Request request, Store store) {
		String uuid = request.oauthUser();
		if (uuid == null || (request.param("uuid") != null && !uuid.equals(request.param("uuid")))) {
			return Reply.error(OAUTH_REQUIRED, "log in to reshare");
		}
		Social.Play play = store.social().play(request.param("share_id"));
		if (play == null) {
			return Reply.error(UNKNOWN_ITEM, "no such item");
		}
		if (play.uuid.equals(uuid) || play.resharers.contains(uuid)) {
			return Reply.error(ALREADY_RESHARED, "you have shared this song already");
		}
		store.social().reshare(play.historyId, uuid);
		return Reply.xml(new Xml("response").attr("success", "true"));
	}

	/** flagSongPlay.php?sid=..&f=1: flags the entry for review. */
	private Reply flagSongPlay(Request request, Store store) {
		String uuid = request.oauthUser() != null ? request.oauthUser() : request.param("tu");
		if (!store.social().flag(request.param("sid"), uuid)) {
			return Reply.error(UNKNOWN_ITEM, "no such item");
		}
		return Reply.xml(new Xml("response").attr("success", "true"));
	}

	// ---------- play history ----------

	/**
	 * getUserSongs.php?userUuid=..&profileUuid=..&page=..&limit=..&share=true|s=source: the user's
	 * history, newest first, from page * limit; share=true gives the shares, s a source ("songid"),
	 * an empty s everything. response/song* as SongParser reads them.
	 */
	private Reply getUserSongs(Request request, Store store) {
		String uuid = request.param("userUuid");
		if (uuid == null || uuid.isEmpty()) {
			return Reply.error(MISSING_FIELD, "userUuid is needed");
		}
		boolean shares = "true".equals(request.param("share"));
		String source = request.param("s");
		List<Social.Play> list = new ArrayList<Social.Play>();
		for (Social.Play play : store.social().plays(uuid)) {
			if (shares ? play.shared : (source == null || source.isEmpty() || "null".equals(source) || source.equals(play.source))) {
				list.add(play);
			}
		}
		int limit = intParam(request, "limit", 50);
		int start = Math.max(0, intParam(request, "page", 0)) * Math.max(limit, 1);
		Xml xml = new Xml("response").attr("success", "true");
		for (int i = start; i < list.size() && (limit <= 0 || i < start + limit); i++) {
			Social.Play play = list.get(i);
			Store.Song song = store.song(play.songId);
			Store.User owner = store.user(play.uuid);
			xml.open("song").attr("history_id", play.historyId).attr("group_id", song != null ? store.lyricGroupId(song.id) : 0)
					.attr("share_id", play.historyId).attr("visibility", 1);
			xml.open("owner").attr("uuid", play.uuid).attr("handle", owner != null ? owner.handle : "").close();
			xml.leaf("date_time", play.time);
			if (song != null) {
				xml.open("artist").attr("id", artistId(store, song.artist)).text(song.artist).close();
				xml.open("album").attr("id", "a" + song.id).text(song.album).close();
				xml.open("title").attr("id", song.id).text(song.title).close();
			}
			xml.leaf("like_count", play.likes.size());
			xml.open("like_users");
			for (String liker : play.likes) {
				xml.open("handle").attr("uuid", liker).text(handle(store, liker)).close();
			}
			xml.close();
			xml.leaf("comment_count", play.comments.size());
			xml.leaf("source", play.source);
			xml.leaf("is_shared", play.shared);
			xml.open("shares").attr("count", play.resharers.size());
			for (String sharer : play.resharers) {
				xml.open("handle").attr("uuid", sharer).text(handle(store, sharer)).close();
			}
			xml.close();
			xml.close();
		}
		return Reply.xml(xml);
	}

	/**
	 * getSocialActions.php?uuid=..&start=..&limit=..: the likes and comments other users made on
	 * the user's entries, newest first: like / comment (twobble_id) with artist, title, user
	 * (uuid) handle, timestamp and, for comments, text.
	 */
	private Reply getSocialActions(Request request, Store store) {
		String uuid = request.param("uuid");
		List<Object[]> actions = new ArrayList<Object[]>();
		for (Social.Play play : store.social().plays(uuid)) {
			for (String liker : play.likes) {
				if (!liker.equals(uuid)) {
					actions.add(new Object[] { play, liker, play.time, null });
				}
			}
			for (Social.Comment comment : play.comments) {
				if (!comment.uuid.equals(uuid)) {
					actions.add(new Object[] { play, comment.uuid, comment.time, comment.text });
				}
			}
		}
		actions.sort((a, b) -> Long.compare((Long) b[2], (Long) a[2]));
		int start = Math.max(0, intParam(request, "start", 0));
		int limit = intParam(request, "limit", 100);
		Xml xml = new Xml("response").attr("success", "true");
		for (int i = start; i < actions.size() && (limit <= 0 || i < start + limit); i++) {
			Social.Play play = (Social.Play) actions.get(i)[0];
			String who = (String) actions.get(i)[1];
			String text = (String) actions.get(i)[3];
			Store.Song song = store.song(play.songId);
			xml.open(text != null ? "comment" : "like").attr("twobble_id", play.historyId);
			xml.leaf("artist", song != null ? song.artist : "").leaf("title", song != null ? song.title : "");
			xml.open("user").attr("uuid", who).text(handle(store, who)).close();
			xml.leaf("timestamp", actions.get(i)[2]);
			if (text != null) {
				xml.leaf("text", text);
			}
			xml.close();
		}
		return Reply.xml(xml);
	}

	// ---------- helpers ----------

	/** The artists of artists.tsv, then those only songs name, each once. */
	private static List<String> artistNames(Store store) {
		Map<String, String> names = new LinkedHashMap<String, String>();
		for (Store.Artist artist : store.artists()) {
			names.put(lower(artist.name), artist.name);
		}
		for (Store.Song song : store.songs()) {
			if (song.artist != null && !names.containsKey(lower(song.artist))) {
				names.put(lower(song.artist), song.artist);
			}
		}
		return new ArrayList<String>(names.values());
	}

	/** An artist's id: its place in artistNames, from 1. */
	private static String artistId(Store store, String name) {
		List<String> names = artistNames(store);
		for (int i = 0; i < names.size(); i++) {
			if (names.get(i).equalsIgnoreCase(String.valueOf(name))) {
				return String.valueOf(i + 1);
			}
		}
		return "0";
	}

	/** How often users played an artist's songs (name) or a song (songId). */
	private static int playCount(Store store, String artist, String songId) {
		int n = 0;
		for (Social.Play play : store.social().plays()) {
			Store.Song song = store.song(play.songId);
			if (song != null && (song.id.equals(songId) || (artist != null && artist.equals(song.artist)))) {
				n++;
			}
		}
		return n;
	}

	private static String originalOwner(Store store, Social.Play play) {
		Social.Play original = store.social().play(play.reshareOf);
		return original != null ? original.uuid : play.uuid;
	}

	private static String handle(Store store, String uuid) {
		Store.User user = store.user(uuid);
		return user != null && user.handle != null ? user.handle : "";
	}

	private static boolean containsAll(String text, List<String> words) {
		for (String word : words) {
			if (!text.contains(word)) {
				return false;
			}
		}
		return true;
	}

	private static String lower(String s) {
		return s != null ? s.trim().toLowerCase(Locale.US) : "";
	}

	private static int intParam(Request request, String name, int fallback) {
		try {
			return Integer.parseInt(request.param(name));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
