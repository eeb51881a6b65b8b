/*
 * Stand-in for the app's API server: the home screen's feeds (popular, photo stream, the played
 * songs of the people one follows), the news feed and its notifier, push registration and
 * settings, system messages and the version check.
 */
package com.pelvazo.standin.api;

import com.pelvazo.common.twapi.ApiUrls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Answered from what users did (Social: plays, shares, likes, comments, reshares; Profiles:
 * follows) and the stand-in's own data (Feeds), each reply in the form the app's parser for it
 * reads: TrendingListParser (trending), ItemListParser (photoStream.php), SongDetailsParser
 * (allSongbox.php), NewsFeedParser (eventFeed.php), NewsNotifierParser (eventNotifier.php), the
 * GCM info task's sender element (getC2dmInfo.php), ApiStdResultParser (pushSettings.php),
 * SystemMessagesParser (getSystemMessages.php), VersionCheckParser (mobileVersionCheck.php); the
 * notification settings are an HTML page for a web view. activeSongbox.php's feed (without
 * twobble_id) takes its entries from activeFeed.
 */
final class FeedEndpoints implements Area {

	/** Minutes the app waits between polls of the notifier. */
	static final int POLL_MINUTES = 15;
	/** The push sender the app registers with (the push registrar stand-in takes any). */
	static final String PUSH_SENDER = "pelvazo-stand-in-sender";
	/** The kinds of news a user can switch off, as pushSettings.php names them. */
	static final String[] PUSH_KINDS = { "likes", "comments", "fans", "comment_replies", "trending", "generic" };

	/** One thing that happened to a user: someone liked, commented, followed, reshared, ... */
	static final class Event {
		/** NewsFeedParser's type: like, comment, comment_reply, mention, fan, reshare. */
		final String type;
		/** Seconds since 1970, when it happened. */
		final long at;
		/** As the news show it: at, moved back where events share a second (the app keeps one a second). */
		long time;
		final String actor;
		/** The entry it is about, or null (a new follower). */
		final Social.Play play;
		final Social.Comment comment;

		Event(String type, long time, String actor, Social.Play play, Social.Comment comment) {
			this.type = type;
			this.at = time;
			this.time = time;
			this.actor = actor;
			this.play = play;
			this.comment = comment;
		}

		/** Tells the event from the others of the user. */
		String key() {
			return type + "/" + actor + "/" + (play != null ? play.historyId : "") + "/" + (comment != null ? comment.id : "");
		}

		/** The kind of push setting that governs it, or null if none does. */
		String pushKind() {
			switch (type) {
				case "like": return "likes";
				case "comment": return "comments";
				case "comment_reply":
				case "mention": return "comment_replies";
				case "fan": return "fans";
				default: return null;
			}
		}
	}

	@Override
	public void register(ApiStandIn server) {
		server.add(ApiUrls.trendingUrl, this::trending);
		server.add(ApiUrls.photoStreamUrl, this::photoStream);
		server.add(ApiUrls.allSongboxUrl, this::allSongbox);
		server.add(ApiUrls.eventFeedUrl, this::eventFeed);
		server.add(ApiUrls.eventNotifierUrl, this::eventNotifier);
		server.add(ApiUrls.getC2dmInfoUrl, this::c2dmInfo);
		server.add(ApiUrls.pushSettingsUrl, this::pushSettings);
		server.add(ApiUrls.notificationSettingsUrl, this::notificationSettings);
		server.add(ApiUrls.getSystemMessagesUrl, this::systemMessages);
		server.add(ApiUrls.mobileVersionCheckUrl, this::versionCheck);
		server.add(photoUrl(), this::photo);
	}

	// ---------- home feeds ----------

	/**
	 * trending?limit=..&offset=..&domain=all|en|es|pt: the shares of all users whose songs are in
	 * the domain's language, the most liked, commented and reshared first, as
	 * trending_items/item/history_item.
	 */
	private Reply trending(Request request, Store store) {
		String domain = request.param("domain");
		List<Social.Play> shares = new ArrayList<Social.Play>();
		final Map<Social.Play, Integer> scores = new LinkedHashMap<Social.Play, Integer>();
		synchronized (store.social()) {
			for (Social.Play play : store.social().plays()) {
				if (play.shared && (domain == null || "all".equals(domain)
						|| domain.equals(store.feeds().songLanguage(play.songId)))) {
					shares.add(play);
					scores.put(play, play.likes.size() + play.comments.size() + 2 * play.resharers.size());
				}
			}
		}
		// plays() is newest first, and the sort keeps that order among equals
		Collections.sort(shares, (a, b) -> Integer.compare(scores.get(b), scores.get(a)));
		int limit = intParam(request, "limit", 20);
		int start = Math.max(0, intParam(request, "offset", 0));
		Xml xml = new Xml("response").attr("success", "true").attr("safe_refresh_interval", 0);
		xml.open("trending_items").attr("totalCount", shares.size());
		String viewer = viewer(request);
		for (int i = start; i < shares.size() && (limit <= 0 || i < start + limit); i++) {
			xml.open("item");
			songboxItem(xml, store, "history_item", shares.get(i), viewer, intParam(request, "llimit", 0));
			xml.close();
		}
		return Reply.xml(xml.close());
	}

	/**
	 * photoStream.php?limit=..&start=..[&latest=..]&domain=..: the shares posted with a picture,
	 * newest first, each an item with its picture as media_url.
	 */
	private Reply photoStream(Request request, Store store) {
		String domain = request.param("domain");
		List<Social.Play> shares = new ArrayList<Social.Play>();
		for (Social.Play play : store.social().plays()) {
			if (store.feeds().photo(play.historyId) != null && (domain == null || "all".equals(domain)
					|| domain.equals(store.feeds().songLanguage(play.songId)))) {
				shares.add(play);
			}
		}
		int limit = intParam(request, "limit", 20);
		int start = Math.max(0, intParam(request, "start", 0));
		Xml xml = new Xml("response").attr("success", "true").attr("safe_refresh_interval", 0);
		String viewer = viewer(request);
		for (int i = start; i < shares.size() && (limit <= 0 || i < start + limit); i++) {
			songboxItem(xml, store, "item", shares.get(i), viewer, intParam(request, "llimit", 0));
		}
		return Reply.xml(xml.close());
	}

	/**
	 * allSongbox.php?uuid=..&last_seen=..&limit=..: what the user and the people the user follows
	 * played since last_seen (s), newest first, as songs/song.
	 */
	private Reply allSongbox(Request request, Store store) {
		String uuid = request.param("uuid");
		Set<String> circle = circle(store, uuid);
		long lastSeen = longParam(request, "last_seen", 0);
		int limit = intParam(request, "limit", 0);
		Xml xml = new Xml("response").attr("success", "true");
		xml.open("songs");
		int n = 0;
		for (Social.Play play : store.social().plays()) {
			if (!circle.contains(play.uuid) || play.time <= lastSeen) {
				continue;
			}
			if (limit > 0 && n++ >= limit) {
				break;
			}
			Store.Song song = store.song(play.songId);
			Store.User owner = store.user(play.uuid);
			xml.open("song").attr("history_id", play.historyId);
			xml.leaf("artist", song != null ? song.artist : "").leaf("title", song != null ? song.title : "")
					.leaf("song_id", song != null ? store.lyricGroupId(song.id) : 0);
			xml.open("likes");
			for (String liker : play.likes) {
				xml.open("handle").attr("uuid", liker).text(handle(store, liker)).close();
			}
			xml.close();
			xml.open("comments");
			for (Social.Comment comment : play.comments) {
				xml.open("comment").attr("id", comment.id).attr("timestamp", comment.time);
				xml.open("handle").attr("uuid", comment.uuid).text(handle(store, comment.uuid)).close();
				xml.leaf("comment_text", comment.text);
				xml.close();
			}
			xml.close();
			xml.open("shares");
			for (String resharer : play.resharers) {
				xml.open("handle").attr("uuid", resharer).text(handle(store, resharer)).close();
			}
			xml.close();
			xml.open("user").leaf("uuid", play.uuid).leaf("handle", owner != null ? owner.handle : "")
					.leaf("when_played", play.time).close();
			xml.close();
		}
		return Reply.xml(xml.close());
	}

	/**
	 * The entries of activeSongbox.php's feed for a user: those the user and the people the user
	 * follows shared, reshared, liked or commented on, the latest such act first. Without a known
	 * user, the shares of all users, newest first.
	 */
	static List<Social.Play> activeFeed(Store store, String uuid) {
		List<Social.Play> feed = new ArrayList<Social.Play>();
		if (store.user(uuid) == null) {
			for (Social.Play play : store.social().plays()) {
				if (play.shared) {
					feed.add(play);
				}
			}
			return feed;
		}
		Set<String> circle = circle(store, uuid);
		final Map<Social.Play, Long> latest = new LinkedHashMap<Social.Play, Long>();
		for (Social.Play play : store.social().plays()) {
			long time = -1;
			if (play.shared && circle.contains(play.uuid)) {
				time = play.time;
			}
			synchronized (store.social()) {
				for (String liker : play.likes) {
					if (circle.contains(liker)) {
						Long at = play.likeTimes.get(liker);
						time = Math.max(time, at != null ? at : play.time);
					}
				}
				for (Social.Comment comment : play.comments) {
					if (!comment.initial && circle.contains(comment.uuid)) {
						time = Math.max(time, comment.time);
					}
				}
			}
			if (time >= 0) {
				latest.put(play, time);
			}
		}
		feed.addAll(latest.keySet());
		Collections.sort(feed, (a, b) -> Long.compare(latest.get(b), latest.get(a)));
		return feed;
	}

	// ---------- news ----------

	/**
	 * eventFeed.php?start=..&limit=..&ll=..&ver=2: what happened to the user (the access token's,
	 * else tu) as messages, newest first. The first page marks all of them seen.
	 */
	private Reply eventFeed(Request request, Store store) {
		String uuid = viewer(request);
		if (store.user(uuid) == null) {
			return Reply.error(SocialEndpoints.OAUTH_REQUIRED, "log in to see your news");
		}
		List<Event> events = events(store, uuid);
		int start = Math.max(0, intParam(request, "start", 0));
		int limit = intParam(request, "limit", 20);
		if (start == 0) {
			List<String> keys = new ArrayList<String>();
			for (Event event : events) {
				keys.add(event.key());
			}
			store.feeds().setNewsSeen(uuid, keys);
		}
		Xml xml = new Xml("response").attr("success", "true");
		for (int i = start; i < events.size() && (limit <= 0 || i < start + limit); i++) {
			Event event = events.get(i);
			xml.open("message").attr("type", event.type)
					.attr("history_id", event.play != null ? event.play.historyId : "")
					.attr("id", event.type + "-" + event.time).attr("is_group", "false").attr("read", "false");
			xml.leaf("event_text", eventText(store, event));
			xml.leaf("timestamp", event.time);
			xml.open("user").attr("uuid", event.actor).attr("thumb", handle(store, event.actor))
					.text(ApiUrls.getProfilePicUrl + "?uuid=" + event.actor).close();
			if (event.play != null) {
				if (store.feeds().photo(event.play.historyId) != null) {
					xml.leaf("media_url", photoLink(event.play.historyId));
				}
				if (event.comment != null) {
					xml.open("text").attr("comment_id", event.comment.id).text(event.comment.text).close();
				}
			}
			xml.leaf("action_url", actionUrl(event, uuid));
			xml.close();
		}
		return Reply.xml(xml.close());
	}

	/**
	 * eventNotifier.php?ll=..[&gcm=..]: the user's news not seen yet, one message a
	 * kind (likes, comments, fans, mentions, reshares, comment_replies) with its count; kinds the
	 * user switched off in the push settings are left out. min_wait is the poll interval in minutes.
	 */
	private Reply eventNotifier(Request request, Store store) {
		String uuid = viewer(request);
		Xml xml = new Xml("response").attr("success", "true");
		if (store.user(uuid) == null) {
			return Reply.xml(xml.close());
		}
		Map<String, List<Event>> byKind = new LinkedHashMap<String, List<Event>>();
		for (Event event : events(store, uuid)) {
			if (store.feeds().isNewsSeen(uuid, event.key(), event.at) || !store.feeds().isPushEnabled(uuid, event.pushKind())) {
				continue;
			}
			String kind = notifierType(event.type);
			List<Event> list = byKind.get(kind);
			if (list == null) {
				list = new ArrayList<Event>();
				byKind.put(kind, list);
			}
			list.add(event);
		}
		for (Map.Entry<String, List<Event>> entry : byKind.entrySet()) {
			List<Event> list = entry.getValue();
			Event newest = list.get(0);
			xml.open("message").attr("type", entry.getKey()).attr("min_wait", POLL_MINUTES);
			xml.leaf("event_title", list.size() == 1 ? eventText(store, newest)
					: list.size() + " " + kindName(entry.getKey()));
			xml.open("event_text").attr("count", list.size())
					.text(list.size() == 1 ? detail(store, newest) : "Open your news to see them").close();
			if (list.size() == 1) {
				xml.leaf("action_url", actionUrl(newest, uuid));
			}
			xml.close();
		}
		return Reply.xml(xml.close());
	}

	/** Everything that happened to a user, newest first. */
	static List<Event> events(Store store, String uuid) {
		List<Event> events = new ArrayList<Event>();
		Store.User user = store.user(uuid);
		String mention = user != null && user.handle != null ? "@" + user.handle.toLowerCase(Locale.US) : null;
		for (Profiles.Follow follow : store.profiles().fans(uuid)) {
			events.add(new Event("fan", follow.time, follow.follower, null, null));
		}
		Social social = store.social();
		synchronized (social) {
			for (Social.Play play : social.plays()) {
				boolean mine = play.uuid.equals(uuid);
				if (mine) {
					for (String liker : play.likes) {
						if (!liker.equals(uuid)) {
							Long at = play.likeTimes.get(liker);
							events.add(new Event("like", at != null ? at : play.time, liker, play, null));
						}
					}
					for (String resharer : play.resharers) {
						events.add(new Event("reshare", reshareTime(social, play, resharer), resharer, play, null));
					}
				}
				long myFirstComment = -1;
				for (Social.Comment comment : play.comments) {
					if (comment.uuid.equals(uuid)) {
						if (myFirstComment < 0) {
							myFirstComment = comment.time;
						}
						continue;
					}
					if (mine && !comment.initial) {
						events.add(new Event("comment", comment.time, comment.uuid, play, comment));
					} else if (mention != null && comment.text != null && comment.text.toLowerCase(Locale.US).contains(mention)) {
						events.add(new Event("mention", comment.time, comment.uuid, play, comment));
					} else if (!mine && myFirstComment >= 0 && !comment.initial) {
						events.add(new Event("comment_reply", comment.time, comment.uuid, play, comment));
					}
				}
			}
		}
		Collections.sort(events, (a, b) -> Long.compare(b.time, a.time));
		// the app keeps one entry a second: events of the same second move apart
		for (int i = 1; i < events.size(); i++) {
			if (events.get(i).time >= events.get(i - 1).time) {
				events.get(i).time = events.get(i - 1).time - 1;
			}
		}
		return events;
	}

	// ---------- push ----------

	/** getC2dmInfo.php: the sender the app registers with the push service for. */
	private Reply c2dmInfo(Request request, Store store) {
		return Reply.xml(new Xml("response").attr("success", "true").leaf("sender", PUSH_SENDER));
	}

	/**
	 * pushSettings.php?likes=true|false&comments=..&fans=..&comment_replies=..&trending=..
	 * &generic=..&device_token=..&locale=..: saves the user's (the access token's, else tu) push
	 * settings and device.
	 */
	private Reply pushSettings(Request request, Store store) {
		String uuid = viewer(request);
		if (store.user(uuid) == null) {
			return Reply.error(SocialEndpoints.OAUTH_REQUIRED, "log in to get notifications");
		}
		for (String kind : PUSH_KINDS) {
			String value = request.param(kind);
			if (value != null) {
				store.feeds().setPushSetting(uuid, kind, Boolean.parseBoolean(value));
			}
		}
		if (request.param("device_token") != null) {
			store.feeds().setDeviceToken(uuid, request.param("device_token"));
		}
		return Reply.xml(new Xml("response").attr("success", "true"));
	}

	/**
	 * modules/notification_settings.php?tu=..&deviceID=..&lang=..&osVer=..[&kind=..&on=true|false]:
	 * the user's push settings as a page of switches, each a form posted back here (a web view
	 * posts in place; a link would go to the app, which opens it outside) that turns its kind on or
	 * off.
	 */
	private Reply notificationSettings(Request request, Store store) {
		String uuid = viewer(request);
		if (store.user(uuid) == null) {
			return Reply.bytes(200, "text/html; charset=utf-8",
					"<html><body><p>Log in to choose your notifications.</p></body></html>".getBytes(java.nio.charset.StandardCharsets.UTF_8));
		}
		String kind = request.param("kind");
		if (kind != null && request.param("on") != null) {
			store.feeds().setPushSetting(uuid, kind, Boolean.parseBoolean(request.param("on")));
		}
		StringBuilder html = new StringBuilder("<html><body><h1>Notifications</h1><ul>");
		for (String k : PUSH_KINDS) {
			boolean on = store.feeds().isPushEnabled(uuid, k);
			html.append("<li><form method=\"post\" action=\"").append(Xml.esc(ApiUrls.notificationSettingsUrl + "?tu=" + uuid
							+ "&deviceID=" + String.valueOf(request.param("deviceID"))))
					.append("\">").append(Xml.esc(kindName(k))).append(": ").append(on ? "on" : "off")
					.append(" <input type=\"hidden\" name=\"kind\" value=\"").append(k).append("\">")
					.append("<input type=\"hidden\" name=\"on\" value=\"").append(!on).append("\">")
					.append("<button>").append(on ? "Turn off " : "Turn on ").append(Xml.esc(kindName(k))).append("</button></form></li>");
		}
		html.append("</ul></body></html>");
		return Reply.bytes(200, "text/html; charset=utf-8", html.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	// ---------- start-up messages ----------

	/** getSystemMessages.php?device=..&ver=..&lang=..&carrier=..: every message of the data. */
	private Reply systemMessages(Request request, Store store) {
		Xml xml = new Xml("response").attr("success", "true");
		for (Feeds.SystemMessage message : store.feeds().systemMessages()) {
			xml.open("message").leaf("uuid", message.uuid).leaf("message", message.body);
			if (message.title != null) {
				xml.leaf("title", message.title);
			}
			if (message.button != null) {
				xml.leaf("button", message.button);
			}
			if (message.closeButton != null) {
				xml.leaf("close_button", message.closeButton);
			}
			if (message.url != null) {
				xml.leaf("url", message.url);
			}
			xml.close();
		}
		return Reply.xml(xml.close());
	}

	/**
	 * mobileVersionCheck.php?device=..&ver=..&mcc=..&mnc=..: status "outdated" (and whether the
	 * upgrade is mandatory, and where it is) when the latest version is newer than ver, else
	 * "current".
	 */
	private Reply versionCheck(Request request, Store store) {
		Feeds.Version latest = store.feeds().latestVersion();
		boolean outdated = compareVersions(latest.name, request.param("ver")) > 0;
		Xml xml = new Xml("response").attr("success", "true");
		xml.leaf("status", outdated ? "outdated" : "current");
		if (outdated) {
			xml.leaf("mandatory", latest.mandatory ? "true" : "false");
			if (latest.url != null) {
				xml.leaf("upgrade_url", latest.url);
			}
		}
		return Reply.xml(xml.close());
	}

	/** The picture of a share (getSharedPhoto.php?id=history id). */
	private Reply photo(Request request, Store store) {
		Feeds.Photo photo = store.feeds().photo(request.param("id"));
		return photo != null ? Reply.bytes(200, photo.type, photo.data) : Reply.text(404, "no picture");
	}

	// ---------- helpers ----------

	/** A share as the trending parsers read it (element name: history_item or item). */
	private static void songboxItem(Xml xml, Store store, String element, Social.Play play, String viewer, int likeLimit) {
		Store.Song song = store.song(play.songId);
		Store.User owner = store.user(play.uuid);
		xml.open(element);
		xml.open("song").attr("history_id", play.historyId).attr("share_id", play.historyId);
		xml.leaf("artist", song != null ? song.artist : "").leaf("title", song != null ? song.title : "")
				.leaf("song_id", song != null ? store.lyricGroupId(song.id) : 0);
		xml.open("user").leaf("uuid", play.uuid).leaf("handle", owner != null ? owner.handle : "")
				.leaf("thumbnail", ApiUrls.getProfilePicUrl + "?uuid=" + play.uuid).close();
		xml.close();
		if (store.feeds().photo(play.historyId) != null) {
			xml.leaf("media_url", photoLink(play.historyId));
		}
		List<String> likes;
		List<String> resharers;
		int comments;
		synchronized (store.social()) {
			likes = new ArrayList<String>(play.likes);
			resharers = new ArrayList<String>(play.resharers);
			comments = play.comments.size();
		}
		xml.open("likes").attr("count", likes.size());
		for (int i = 0; i < likes.size() && (likeLimit <= 0 ? false : i < likeLimit); i++) {
			xml.open("handle").attr("uuid", likes.get(i)).text(handle(store, likes.get(i))).close();
		}
		xml.close();
		xml.open("comments").attr("count", comments).close();
		xml.open("shares").attr("count", resharers.size());
		for (String uuid : resharers) {
			xml.open("handle").attr("uuid", uuid).text(handle(store, uuid)).close();
		}
		xml.close();
		xml.open("social_action_status").leaf("has_liked", viewer != null && likes.contains(viewer)).close();
		xml.leaf("last_updated", play.time);
		xml.close();
	}

	/** The user and the users the user follows. */
	private static Set<String> circle(Store store, String uuid) {
		Set<String> circle = new LinkedHashSet<String>();
		if (uuid != null) {
			circle.add(uuid);
			for (Profiles.Follow follow : store.profiles().muses(uuid)) {
				circle.add(follow.followed);
			}
		}
		return circle;
	}

	private static long reshareTime(Social social, Social.Play original, String resharer) {
		for (Social.Play play : social.plays(resharer)) {
			if (original.historyId.equals(play.reshareOf)) {
				return play.time;
			}
		}
		return original.time;
	}

	/**
	 * The title of an event. (The news list shows a name between << and >> bold only in a group of
	 * events, and the stand-in sends every event on its own, so the name goes in plain.)
	 */
	private static String eventText(Store store, Event event) {
		String who = handle(store, event.actor);
		String song = songTitle(store, event.play);
		switch (event.type) {
			case "fan": return who + " started following you";
			case "like": return who + " liked " + song;
			case "comment": return who + " commented on " + song;
			case "comment_reply": return who + " also commented on " + song;
			case "mention": return who + " mentioned you in a comment on " + song;
			case "reshare": return who + " reshared " + song;
			default: return who;
		}
	}

	/** What a notification says under its title. */
	private static String detail(Store store, Event event) {
		if (event.comment != null) {
			return event.comment.text;
		}
		return event.play != null ? songTitle(store, event.play) : "Tap to see their profile";
	}

	private static String notifierType(String type) {
		switch (type) {
			case "like": return "likes";
			case "comment": return "comments";
			case "comment_reply": return "comment_replies";
			case "mention": return "mentions";
			case "fan": return "fans";
			case "reshare": return "reshares";
			default: return "generic";
		}
	}

	private static String kindName(String kind) {
		switch (kind) {
			case "likes": return "new likes";
			case "comments": return "new comments";
			case "fans": return "new followers";
			case "comment_replies": return "replies to your comments";
			case "mentions": return "new mentions";
			case "reshares": return "new reshares";
			case "trending": return "trending songs";
			default: return "news";
		}
	}

	/** Where the app goes when the event is opened: the entry's page, or the new follower's list. */
	private static String actionUrl(Event event, String uuid) {
		if (event.play != null) {
			return "pelvazo://songbox?twobble=" + event.play.historyId;
		}
		return "pelvazo://profile/followers?uuid=" + uuid;
	}

	private static String songTitle(Store store, Social.Play play) {
		Store.Song song = play != null ? store.song(play.songId) : null;
		return song != null ? song.title : "a song";
	}

	private static String handle(Store store, String uuid) {
		Store.User user = store.user(uuid);
		return user != null && user.handle != null ? user.handle : "";
	}

	/** The user a request is for: the access token's, else the tu parameter's. */
	private static String viewer(Request request) {
		String uuid = request.oauthUser();
		if (uuid == null) {
			uuid = request.param("tu");
		}
		return uuid != null && !uuid.isEmpty() ? uuid : null;
	}

	private static String photoUrl() {
		return ApiUrls.apiBaseUrl + "getSharedPhoto.php";
	}

	/** The picture's URL as the app loads it (the stand-in's base in front once it runs). */
	private static String photoLink(String historyId) {
		return photoUrl() + "?id=" + historyId;
	}

	/** Compares dotted version names part by part as numbers; a missing name is the oldest. */
	static int compareVersions(String a, String b) {
		if (a == null || b == null) {
			return a == null ? (b == null ? 0 : -1) : 1;
		}
		String[] pa = a.split("[^0-9]+");
		String[] pb = b.split("[^0-9]+");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			int x = i < pa.length && !pa[i].isEmpty() ? Integer.parseInt(pa[i]) : 0;
			int y = i < pb.length && !pb[i].isEmpty() ? Integer.parseInt(pb[i]) : 0;
			if (x != y) {
				return Integer.compare(x, y);
			}
		}
		return 0;
	}

	private static int intParam(Request request, String name, int fallback) {
		try {
			return Integer.parseInt(request.param(name));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}

	private static long longParam(Request request, String name, long fallback) {
		try {
			return Long.parseLong(request.param(name));
		} catch (NumberFormatException e) {
			return fallback;
		}
	}
}
