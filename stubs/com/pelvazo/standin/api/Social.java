/*
 * Stand-in for the app's API server: what users did with songs (plays and shares in their play
 * history, likes, comments, reshares, flags), part of the Store; loaded at start from plays.tsv,
 * comments.tsv and likes.tsv of the data folder.
 */
package com.pelvazo.standin.api;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One entry of a user's play history (a Play) is what the app calls a song's history id, twobble or
 * songbox item: it has an owner, a song, a time, a source ("" for a play, "songid", "share"), and
 * gathers likes, comments and reshares. Every method synchronizes on this object.
 */
public final class Social {

	public static final class Play {
		public final String historyId;
		public final String uuid;
		public final String songId;
		/** Seconds since 1970. */
		public final long time;
		public final String source;
		/** True for a share (shown in the owner's shares and songbox). */
		public final boolean shared;
		/** The entry this one reshares, or null. */
		public final String reshareOf;
		public final List<String> likes = new ArrayList<String>();
		/** When each like was made (seconds since 1970), by the liker's uuid. */
		public final Map<String, Long> likeTimes = new HashMap<String, Long>();
		public final List<Comment> comments = new ArrayList<Comment>();
		/** Users who reshared this entry, in order. */
		public final List<String> resharers = new ArrayList<String>();
		public final List<String> flaggers = new ArrayList<String>();

		Play(String historyId, String uuid, String songId, long time, String source, boolean shared, String reshareOf) {
			this.historyId = historyId;
			this.uuid = uuid;
			this.songId = songId;
			this.time = time;
			this.source = source != null ? source : "";
			this.shared = shared;
			this.reshareOf = reshareOf;
		}
	}

	public static final class Comment {
		public final String id;
		public final String uuid;
		public final String text;
		public final long time;
		/** The comment the owner shared the song with. */
		public final boolean initial;

		Comment(String id, String uuid, String text, long time, boolean initial) {
			this.id = id;
			this.uuid = uuid;
			this.text = text;
			this.time = time;
			this.initial = initial;
		}
	}

	private final Map<String, Play> plays = new LinkedHashMap<String, Play>();
	private int lastPlay;
	private int lastComment;

	Social() {
	}

	/**
	 * plays.tsv: history id, user uuid, song id, time (s), source, shared (true/false), initial
	 * comment; comments.tsv: history id, user uuid, time (s), text; likes.tsv: history id, uuid,
	 * time (s; the entry's own time if left out).
	 */
	synchronized void load(File dir) throws IOException {
		for (String[] row : Store.rows(new File(dir, "plays.tsv"))) {
			Play play = new Play(row[0], row[1], row[2], Long.parseLong(row[3]), Store.field(row, 4), "true".equals(Store.field(row, 5)), null);
			plays.put(play.historyId, play);
			lastPlay = Math.max(lastPlay, number(play.historyId));
			String comment = Store.field(row, 6);
			if (comment != null) {
				play.comments.add(new Comment(String.valueOf(++lastComment), play.uuid, comment, play.time, true));
			}
		}
		for (String[] row : Store.rows(new File(dir, "comments.tsv"))) {
			Play play = plays.get(row[0]);
			if (play != null) {
				play.comments.add(new Comment(String.valueOf(++lastComment), row[1], Store.field(row, 3), Long.parseLong(row[2]), false));
			}
		}
		for (String[] row : Store.rows(new File(dir, "likes.tsv"))) {
			Play play = plays.get(row[0]);
			if (play != null && !play.likes.contains(row[1])) {
				play.likes.add(row[1]);
				play.likeTimes.put(row[1], Store.field(row, 2) != null ? Long.parseLong(row[2]) : play.time);
			}
		}
	}

	public synchronized Play play(String historyId) {
		return historyId != null ? plays.get(historyId) : null;
	}

	/** All entries, newest first. */
	public synchronized List<Play> plays() {
		List<Play> list = new ArrayList<Play>(plays.values());
		Collections.reverse(list);
		Collections.sort(list, (a, b) -> Long.compare(b.time, a.time));
		return list;
	}

	/** A user's entries, newest first. */
	public synchronized List<Play> plays(String uuid) {
		List<Play> list = new ArrayList<Play>();
		for (Play play : plays()) {
			if (play.uuid.equals(uuid)) {
				list.add(play);
			}
		}
		return list;
	}

	/** A new entry in a user's history, now. */
	public synchronized Play addPlay(String uuid, String songId, String source, boolean shared, String comment) {
		long now = System.currentTimeMillis() / 1000L;
		Play play = new Play("h" + (++lastPlay), uuid, songId, now, source, shared, null);
		plays.put(play.historyId, play);
		if (comment != null && !comment.trim().isEmpty()) {
			play.comments.add(new Comment(String.valueOf(++lastComment), uuid, comment.trim(), now, true));
		}
		return play;
	}

	/** Sets or clears a user's like; false if the entry is unknown. */
	public synchronized boolean like(String historyId, String uuid, boolean liked) {
		Play play = plays.get(historyId);
		if (play == null) {
			return false;
		}
		if (liked && !play.likes.contains(uuid)) {
			play.likes.add(uuid);
			play.likeTimes.put(uuid, System.currentTimeMillis() / 1000L);
		} else if (!liked) {
			play.likes.remove(uuid);
			play.likeTimes.remove(uuid);
		}
		return true;
	}

	/** Adds a comment at the end, or returns null if the entry is unknown. */
	public synchronized Comment comment(String historyId, String uuid, String text) {
		Play play = plays.get(historyId);
		if (play == null) {
			return null;
		}
		Comment comment = new Comment(String.valueOf(++lastComment), uuid, text, System.currentTimeMillis() / 1000L, false);
		play.comments.add(comment);
		return comment;
	}

	/**
	 * The user reshares an entry: a new shared entry of the same song in the user's history, and the
	 * user among the entry's resharers. Returns null if the entry is unknown.
	 */
	public synchronized Play reshare(String historyId, String uuid) {
		Play original = plays.get(historyId);
		if (original == null) {
			return null;
		}
		long now = System.currentTimeMillis() / 1000L;
		Play play = new Play("h" + (++lastPlay), uuid, original.songId, now, "share", true, original.historyId);
		plays.put(play.historyId, play);
		if (!original.resharers.contains(uuid)) {
			original.resharers.add(uuid);
		}
		return play;
	}

	public synchronized boolean flag(String historyId, String uuid) {
		Play play = plays.get(historyId);
		if (play == null) {
			return false;
		}
		play.flaggers.add(uuid);
		return true;
	}

	private static int number(String id) {
		String digits = id.replaceAll("[^0-9]", "");
		return digits.isEmpty() ? 0 : Integer.parseInt(digits);
	}
}
