/*
 * Stand-in for the app's API server: profiles (a user's page, personal message, avatar upload and
 * picture, play counts), following and the fans and following lists, the user search, and what
 * the social networks would add (contacts, invites, merging accounts).
 */
package com.pelvazo.standin.api;

import com.pelvazo.common.twapi.ApiUrls;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Answered from the Store's users, what they played and shared (Social) and Profiles, each reply
 * in the form the app's parser for it reads: ListenerProfileParser (userProfile.php),
 * PersonalMessageUpdateTask's and UploadAvatarTask's parsers (addEditProfile.php,
 * uploadUserThumb.php), ListResponseParser (getUserPlaycounts.php), FollowUsersParser and
 * ApiStdResultParser (following.php), EmailSearchParser (search_users.php), ContactsParser
 * (socialContacts.php), ApiStdResultParser (socialInvite.php, merge_users.php); the picture is the
 * image as uploaded.
 */
final class ProfileEndpoints implements Area {

	static final int OAUTH_REQUIRED = AccountEndpoints.OAUTH_REQUIRED;
	static final int PROFILE_UUID_INVALID = AccountEndpoints.PROFILE_UUID_INVALID;
	/** The app's code for an avatar image that is too big (UploadErrorCodeListener). */
	static final int IMAGE_TOO_BIG = 2202;
	/** The stand-in's codes for other refusals. */
	static final int MISSING_FIELD = 1500;
	static final int NOT_AN_IMAGE = 2201;
	static final int NOT_LINKED = 1599;

	/** The biggest avatar image the stand-in takes. */
	static final int MAX_AVATAR_BYTES = 2 * 1024 * 1024;

	@Override
	public void register(ApiStandIn server) {
		server.add(ApiUrls.userProfileUrl, this::userProfile);
		server.add(ApiUrls.addEditProfileUrl, this::addEditProfile);
		server.add(ApiUrls.uploadUserThumbUrl, this::uploadUserThumb);
		server.add(ApiUrls.getProfilePicUrl, this::getProfilePic);
		server.add(ApiUrls.getUserPlaycountsUrl, this::getUserPlaycounts);
		server.add(ApiUrls.followingUrl, this::following);
		server.add(ApiUrls.searchUsersUrl, this::searchUsers);
		server.add(ApiUrls.socialContactsUrl, this::socialContacts);
		server.add(ApiUrls.socialInviteUrl, this::socialInvite);
		server.add(ApiUrls.mergeUsersUrl, this::mergeUsers);
	}

	/**
	 * userProfile.php?profileUuid=.. (or handle=..)&limit=..&slimit=..&sstart=..: response/{uuid,
	 * handle, user_thumb, profile_note, location/custom, total_plays, fans, muses, total_shares,
	 * is_muse and is_fan of the asking user, top_artists/artist, shares/song (the latest limit),
	 * top_songs/song (slimit from sstart)}; a share posted with a picture has it as media_url.
	 */
	private Reply userProfile(Request request, Store store) {
		Store.User user = store.user(request.param("profileUuid"));
		if (user == null && request.param("profileUuid") == null) {
			user = store.userByHandle(request.param("handle"));
		}
		if (user == null) {
			return Reply.error(PROFILE_UUID_INVALID, "no such user");
		}
		String viewer = request.oauthUser();
		Profiles profiles = store.profiles();
		List<Social.Play> plays = store.social().plays(user.uuid);
		List<Social.Play> shares = new ArrayList<Social.Play>();
		for (Social.Play play : plays) {
			if (play.shared) {
				shares.add(play);
			}
		}
		int limit = number(request.param("limit"), 10);
		int slimit = number(request.param("slimit"), 10);
		int sstart = number(request.param("sstart"), 0);

		Xml xml = new Xml("response").attr("success", "true")
				.leaf("uuid", user.uuid)
				.leaf("handle", user.handle)
				.leaf("user_thumb", profiles.avatar(user.uuid) != null ? pictureUrl(request, user.uuid) : "")
				.leaf("profile_note", profiles.message(user.uuid))
				.open("location").leaf("custom", user.location).close()
				.leaf("total_plays", plays.size())
				.leaf("fans", profiles.fans(user.uuid).size())
				.leaf("muses", profiles.muses(user.uuid).size())
				.leaf("total_shares", shares.size())
				.leaf("is_muse", viewer != null && profiles.isFollowing(viewer, user.uuid))
				.leaf("is_fan", viewer != null && profiles.isFollowing(user.uuid, viewer));
		xml.open("top_artists");
		for (Map.Entry<String, Integer> artist : slice(artistCounts(store, plays), sstart, slimit)) {
			xml.leaf("artist", artist.getKey());
		}
		xml.close();
		xml.open("shares");
		for (Social.Play share : shares.subList(0, Math.min(limit, shares.size()))) {
			Store.Song song = store.song(share.songId);
			xml.open("song").attr("history_id", share.historyId);
			xml.open("owner").attr("uuid", share.uuid).attr("handle", user.handle).close();
			xml.leaf("artist", song != null ? song.artist : "").leaf("title", song != null ? song.title : "");
			xml.open("likes").attr("count", share.likes.size()).close();
			xml.open("comments").attr("count", share.comments.size()).close();
			xml.open("shares").attr("count", share.resharers.size());
			for (String sharer : share.resharers) {
				xml.open("handle").attr("uuid", sharer).text(handle(store, sharer)).close();
			}
			xml.close();
			if (store.feeds().photo(share.historyId) != null) {
				xml.leaf("media_url", ApiUrls.apiBaseUrl + "getSharedPhoto.php?id=" + share.historyId);
			}
			xml.close();
		}
		xml.close();
		xml.open("top_songs");
		for (Map.Entry<String, Integer> entry : slice(songCounts(plays), sstart, slimit)) {
			Store.Song song = store.song(entry.getKey());
			xml.open("song").open("name").attr("artist", song.artist).attr("title", song.title)
					.attr("count", entry.getValue()).close().leaf("album_art", "").close();
		}
		xml.close();
		return Reply.xml(xml);
	}

	/**
	 * addEditProfile.php?type=user&text=..: the personal message of the user whose access token
	 * signed the request; the app URL-encodes the text before it is sent, and sends "NULL" for none.
	 */
	private Reply addEditProfile(Request request, Store store) throws UnsupportedEncodingException {
		if (request.oauthTokenInvalid()) {
			return Reply.error(AccountEndpoints.OAUTH_INVALID_TOKEN, "invalid access token");
		}
		if (request.oauthUser() == null) {
			return Reply.error(OAUTH_REQUIRED, "log in first");
		}
		if (!"user".equals(request.param("type")) || request.param("text") == null) {
			return Reply.error(MISSING_FIELD, "type=user and text are required");
		}
		String text = request.param("text");
		store.profiles().setMessage(request.oauthUser(), "NULL".equals(text) ? "" : URLDecoder.decode(text, "UTF-8"));
		return Reply.xml(new Xml("response").attr("success", "true"));
	}

	/**
	 * uploadUserThumb.php?user_uuid=.. with a multipart body whose part "file" is the image: the
	 * user's new avatar; a PNG or JPEG of up to MAX_AVATAR_BYTES.
	 */
	private Reply uploadUserThumb(Request request, Store store) {
		Store.User user = store.user(request.param("user_uuid"));
		if (user == null) {
			return Reply.error(PROFILE_UUID_INVALID, "no such user");
		}
		byte[] image = multipartFile(request, "file");
		if (image == null || image.length == 0) {
			return Reply.error(MISSING_FIELD, "no file");
		}
		if (image.length > MAX_AVATAR_BYTES) {
			return Reply.error(IMAGE_TOO_BIG, "image too big");
		}
		String type = imageType(image);
		if (type == null) {
			return Reply.error(NOT_AN_IMAGE, "not a PNG or JPEG image");
		}
		store.profiles().setAvatar(user.uuid, type, image);
		return Reply.xml(new Xml("response").attr("success", "true"));
	}

	/** getProfilePic.php?uuid=..&size=..: the avatar of the user (uuid, or a screen name), or 404. */
	private Reply getProfilePic(Request request, Store store) {
		Store.User user = store.user(request.param("uuid"));
		if (user == null) {
			user = store.userByHandle(request.param("uuid"));
		}
		Profiles.Avatar avatar = user != null ? store.profiles().avatar(user.uuid) : null;
		if (avatar == null) {
			return Reply.text(404, "no picture");
		}
		return Reply.bytes(200, avatar.type, avatar.data);
	}

	/**
	 * getUserPlaycounts.php?type=artist|song&userUuid=..&limit=..&page=.. (pages from 1):
	 * response/artists/artist or response/songs/song{title, artist}, most played first, each with
	 * count, pct (of all plays) and relative_pct (of the most played).
	 */
	private Reply getUserPlaycounts(Request request, Store store) {
		if (request.oauthUser() == null) {
			return Reply.error(OAUTH_REQUIRED, "log in first");
		}
		Store.User user = store.user(request.param("userUuid"));
		if (user == null) {
			return Reply.error(PROFILE_UUID_INVALID, "no such user");
		}
		List<Social.Play> plays = store.social().plays(user.uuid);
		int limit = number(request.param("limit"), 10);
		int page = Math.max(1, number(request.param("page"), 1));
		boolean artists = "artist".equals(request.param("type"));
		List<Map.Entry<String, Integer>> counts = artists ? artistCounts(store, plays) : songCounts(plays);
		int top = counts.isEmpty() ? 0 : counts.get(0).getValue();
		Xml xml = new Xml("response").attr("success", "true").open(artists ? "artists" : "songs");
		for (Map.Entry<String, Integer> entry : slice(counts, (page - 1) * limit, limit)) {
			String pct = String.valueOf(entry.getValue() * 100 / plays.size());
			String relative = String.valueOf(entry.getValue() * 100 / top);
			if (artists) {
				xml.open("artist").attr("count", entry.getValue()).attr("pct", pct).attr("relative_pct", relative)
						.text(entry.getKey()).close();
			} else {
				Store.Song song = store.song(entry.getKey());
				xml.open("song").attr("count", entry.getValue()).attr("pct", pct).attr("relative_pct", relative)
						.leaf("title", song.title).leaf("artist", song.artist).close();
			}
		}
		return Reply.xml(xml);
	}

	/**
	 * following.php: type=set|delete with uuid (the follower) and follow_uuid starts or ends a
	 * follow; type=fans|muses with uuid (whose list), current (who asks), start and limit lists
	 * response/user{uuid, handle, name, avatar, following, followed (1 or 0, of the asking user),
	 * follow_date, playlists, song (the last played: artist, album, title, timestamp)}.
	 */
	private Reply following(Request request, Store store) {
		String type = request.param("type");
		Profiles profiles = store.profiles();
		if ("set".equals(type) || "delete".equals(type)) {
			if (request.oauthTokenInvalid()) {
				return Reply.error(AccountEndpoints.OAUTH_INVALID_TOKEN, "invalid access token");
			}
			String follower = request.param("uuid");
			if (request.oauthUser() == null || !request.oauthUser().equals(follower)) {
				return Reply.error(OAUTH_REQUIRED, "log in first");
			}
			Store.User followed = store.user(request.param("follow_uuid"));
			if (followed == null || followed.uuid.equals(follower)) {
				return Reply.error(PROFILE_UUID_INVALID, "no such user to follow");
			}
			if ("set".equals(type)) {
				profiles.addFollow(follower, followed.uuid);
			} else {
				profiles.removeFollow(follower, followed.uuid);
			}
			return Reply.xml(new Xml("response").attr("success", "true"));
		}
		if (!"fans".equals(type) && !"muses".equals(type)) {
			return Reply.error(MISSING_FIELD, "type is set, delete, fans or muses");
		}
		Store.User owner = store.user(request.param("uuid"));
		if (owner == null) {
			return Reply.error(PROFILE_UUID_INVALID, "no such user");
		}
		String viewer = request.oauthUser() != null ? request.oauthUser() : request.param("current");
		List<Profiles.Follow> list = "fans".equals(type) ? profiles.fans(owner.uuid) : profiles.muses(owner.uuid);
		int start = number(request.param("start"), 0);
		int limit = number(request.param("limit"), 50);
		Xml xml = new Xml("response").attr("success", "true");
		for (Profiles.Follow follow : list.subList(Math.min(start, list.size()), Math.min(start + limit, list.size()))) {
			Store.User user = store.user("fans".equals(type) ? follow.follower : follow.followed);
			if (user == null) {
				continue;
			}
			xml.open("user").leaf("uuid", user.uuid).leaf("handle", user.handle).leaf("name", user.handle)
					.leaf("avatar", profiles.avatar(user.uuid) != null ? pictureUrl(request, user.uuid) : "")
					.leaf("following", viewer != null && profiles.isFollowing(viewer, user.uuid) ? 1 : 0)
					.leaf("followed", viewer != null && profiles.isFollowing(user.uuid, viewer) ? 1 : 0)
					.leaf("follow_date", follow.time).leaf("playlists", 0);
			List<Social.Play> plays = store.social().plays(user.uuid);
			Store.Song last = plays.isEmpty() ? null : store.song(plays.get(0).songId);
			if (last != null) {
				xml.open("song").leaf("artist", last.artist).leaf("album", last.album).leaf("title", last.title)
						.leaf("timestamp", plays.get(0).time).close();
			}
			xml.close();
		}
		return Reply.xml(xml);
	}

	/**
	 * search_users.php?search=..&start=..&limit=..: users whose e-mail is the search, or whose
	 * screen name or name holds it: response/result{uuid, handle, name, avatar, following (of the
	 * asking user)}, in the order of the accounts.
	 */
	private Reply searchUsers(Request request, Store store) {
		String search = request.param("search");
		if (search == null || search.trim().isEmpty()) {
			return Reply.error(MISSING_FIELD, "search is required");
		}
		String q = search.trim().toLowerCase(Locale.US);
		String viewer = request.oauthUser();
		List<Store.User> found = new ArrayList<Store.User>();
		for (Store.User user : store.users()) {
			if (user.needsInfo) {
				continue;
			}
			if (q.equals(lower(user.email)) || lower(user.handle).contains(q) || lower(user.fullName).contains(q)) {
				found.add(user);
			}
		}
		int start = number(request.param("start"), 0);
		int limit = number(request.param("limit"), 50);
		Xml xml = new Xml("response").attr("success", "true");
		for (Store.User user : found.subList(Math.min(start, found.size()), Math.min(start + limit, found.size()))) {
			xml.open("result").leaf("uuid", user.uuid).leaf("handle", user.handle).leaf("name", user.handle)
					.leaf("avatar", store.profiles().avatar(user.uuid) != null ? pictureUrl(request, user.uuid) : "")
					.leaf("following", viewer != null && store.profiles().isFollowing(viewer, user.uuid) ? 1 : 0)
					.close();
		}
		return Reply.xml(xml);
	}

	/**
	 * socialContacts.php?facebook=true|twitter=true: the contacts of the social networks linked to
	 * the account. No network is ever linked here (the social log-in service can't be reached), so
	 * the answer says so: response success="false", providers/{facebook, twitter} false, no
	 * contacts, and an error.
	 */
	private Reply socialContacts(Request request, Store store) {
		if (request.oauthUser() == null) {
			return Reply.error(OAUTH_REQUIRED, "log in first");
		}
		return Reply.xml(new Xml("response").attr("success", "false")
				.open("providers").leaf("facebook", "false").leaf("twitter", "false").close()
				.open("contacts").open("registered").close().open("anonymous").close().close()
				.open("error").attr("code", NOT_LINKED).text("no social network is linked to this account"));
	}

	/**
	 * socialInvite.php?facebook=true (or twitter=true)&uids=..: keeps an invite for each friend
	 * uid, from the user whose access token signed the request.
	 */
	private Reply socialInvite(Request request, Store store) {
		if (request.oauthUser() == null) {
			return Reply.error(OAUTH_REQUIRED, "log in first");
		}
		String provider = null;
		for (String name : new String[] { "facebook", "twitter" }) {
			if ("true".equals(request.param(name))) {
				provider = name;
			}
		}
		String uids = request.param("uids");
		if (provider == null || uids == null || uids.trim().isEmpty()) {
			return Reply.error(MISSING_FIELD, "a provider and uids are required");
		}
		for (String uid : uids.split(",")) {
			if (!uid.trim().isEmpty()) {
				store.profiles().addInvite(request.oauthUser(), provider, uid.trim());
			}
		}
		return Reply.xml(new Xml("response").attr("success", "true"));
	}

	/**
	 * merge_users.php?from=UUID&useOldUserInfo=true: the account "from" goes into the account of
	 * the user whose access token signed the request: its follows, and its personal message and
	 * avatar where the user has none.
	 */
	private Reply mergeUsers(Request request, Store store) {
		String to = request.oauthUser();
		if (to == null) {
			return Reply.error(OAUTH_REQUIRED, "log in first");
		}
		Store.User from = store.user(request.param("from"));
		if (from == null || from.uuid.equals(to)) {
			return Reply.error(PROFILE_UUID_INVALID, "no other account to merge");
		}
		Profiles profiles = store.profiles();
		synchronized (profiles) {
			profiles.moveFollows(from.uuid, to);
			if (profiles.message(to).isEmpty()) {
				profiles.setMessage(to, profiles.message(from.uuid));
			}
			Profiles.Avatar avatar = profiles.avatar(from.uuid);
			if (profiles.avatar(to) == null && avatar != null) {
				profiles.setAvatar(to, avatar.type, avatar.data);
			}
		}
		return Reply.xml(new Xml("response").attr("success", "true"));
	}

	// ---------- helpers ----------

	/** The app's own URL of a user's picture, as the stand-in serves it. */
	private static String pictureUrl(Request request, String uuid) {
		return ApiStandIn.rewrite(ApiUrls.getProfilePicUrl, "http://" + request.host()) + "?uuid=" + uuid;
	}

	/** Plays per song (plays newest first), most played first, ties in the order first played. */
	private static List<Map.Entry<String, Integer>> songCounts(List<Social.Play> plays) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (int i = plays.size() - 1; i >= 0; i--) {
			counts.merge(plays.get(i).songId, 1, Integer::sum);
		}
		return sorted(counts);
	}

	/** Plays per artist (plays newest first), most played first, ties in the order first played. */
	private static List<Map.Entry<String, Integer>> artistCounts(Store store, List<Social.Play> plays) {
		Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
		for (int i = plays.size() - 1; i >= 0; i--) {
			Store.Song song = store.song(plays.get(i).songId);
			if (song != null && song.artist != null) {
				counts.merge(song.artist, 1, Integer::sum);
			}
		}
		return sorted(counts);
	}

	private static List<Map.Entry<String, Integer>> sorted(Map<String, Integer> counts) {
		List<Map.Entry<String, Integer>> list = new ArrayList<Map.Entry<String, Integer>>(counts.entrySet());
		list.sort((a, b) -> Integer.compare(b.getValue(), a.getValue()));
		return list;
	}

	private static <T> List<T> slice(List<T> list, int start, int count) {
		int from = Math.max(0, Math.min(start, list.size()));
		return list.subList(from, Math.max(from, Math.min(from + count, list.size())));
	}

	/**
	 * The content of the named part of a multipart/form-data body, or null.
	 */
	static byte[] multipartFile(Request request, String name) {
		String type = request.contentType();
		int b = type != null ? type.indexOf("boundary=") : -1;
		if (b < 0) {
			return null;
		}
		String boundary = type.substring(b + "boundary=".length()).replace("\"", "");
		int semi = boundary.indexOf(';');
		if (semi >= 0) {
			boundary = boundary.substring(0, semi);
		}
		byte[] body = request.body();
		byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int at = indexOf(body, delimiter, 0);
		while (at >= 0) {
			int headersStart = at + delimiter.length + 2;
			int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
			int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headersStart);
			if (headersEnd < 0 || next < 0) {
				return null;
			}
			String headers = new String(body, headersStart, headersEnd - headersStart, StandardCharsets.ISO_8859_1);
			if (headers.contains("name=\"" + name + "\"")) {
				return Arrays.copyOfRange(body, headersEnd + 4, next);
			}
			at = next + 2;
		}
		return null;
	}

	private static int indexOf(byte[] data, byte[] pattern, int from) {
		outer:
		for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
			for (int j = 0; j < pattern.length; j++) {
				if (data[i + j] != pattern[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** image/png or image/jpeg by the first bytes, else null. */
	private static String imageType(byte[] image) {
		if (image.length > 4 && (image[0] & 0xFF) == 0x89 && image[1] == 'P' && image[2] == 'N' && image[3] == 'G') {
			return "image/png";
		}
		if (image.length > 3 && (image[0] & 0xFF) == 0xFF && (image[1] & 0xFF) == 0xD8) {
			return "image/jpeg";
		}
		return null;
	}

	private static String handle(Store store, String uuid) {
		Store.User user = store.user(uuid);
		return user != null && user.handle != null ? user.handle : "";
	}

	private static int number(String value, int otherwise) {
		try {
			return value != null ? Integer.parseInt(value.trim()) : otherwise;
		} catch (NumberFormatException e) {
			return otherwise;
		}
	}

	private static String lower(String s) {
		return s != null ? s.toLowerCase(Locale.US) : "";
	}
}
