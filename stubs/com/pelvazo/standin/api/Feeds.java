/*
 * Stand-in for the app's API server: what the feeds, the news and the start-up messages need beyond
 * what users did (photos of shares, the songs' languages, system messages, the app's latest version,
 * each user's push settings and when the user last saw the news), part of the Store; loaded at start
 * from photos.tsv (and photos/), song_languages.tsv, system_messages.tsv and app_version.tsv of the
 * data folder.
 */
package com.pelvazo.standin.api;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Every method synchronizes on this object.
 */
public final class Feeds {

	/** The picture a share was posted with. */
	public static final class Photo {
		public final String historyId;
		public final String type;
		public final byte[] data;

		Photo(String historyId, String type, byte[] data) {
			this.historyId = historyId;
			this.type = type;
			this.data = data;
		}
	}

	/** A message the server shows the app's users once (getSystemMessages.php). */
	public static final class SystemMessage {
		public final String uuid;
		public final String title;
		public final String body;
		public final String button;
		public final String closeButton;
		public final String url;

		SystemMessage(String uuid, String title, String body, String button, String closeButton, String url) {
			this.uuid = uuid;
			this.title = title;
			this.body = body;
			this.button = button;
			this.closeButton = closeButton;
			this.url = url;
		}
	}

	/** The newest version of the app (mobileVersionCheck.php). */
	public static final class Version {
		public final String name;
		public final boolean mandatory;
		public final String url;

		Version(String name, boolean mandatory, String url) {
			this.name = name;
			this.mandatory = mandatory;
			this.url = url;
		}
	}

	private final Map<String, Photo> photos = new LinkedHashMap<String, Photo>();
	private final Map<String, String> songLanguages = new HashMap<String, String>();
	private final List<SystemMessage> messages = new ArrayList<SystemMessage>();
	private Version latest = new Version("1.0", false, null);
	/** By user uuid: the kinds of news (likes, comments, fans, ...) switched on or off. */
	private final Map<String, Map<String, Boolean>> pushSettings = new HashMap<String, Map<String, Boolean>>();
	/** By user uuid: the push registration id of the user's device. */
	private final Map<String, String> deviceTokens = new HashMap<String, String>();
	/** By user uuid: the events (their keys) the user has seen in the news. */
	private final Map<String, Set<String>> newsSeen = new HashMap<String, Set<String>>();
	/** When the data was loaded (s): what happened before counts as seen. */
	private long loaded;

	Feeds() {
	}

	/**
	 * photos.tsv: history id, picture file under photos/; song_languages.tsv: song id, language code;
	 * system_messages.tsv: uuid, title, message, button, close button, url; app_version.tsv: version
	 * name, mandatory (true/false), upgrade url.
	 */
	synchronized void load(File dir) throws IOException {
		loaded = System.currentTimeMillis() / 1000L;
		for (String[] row : Store.rows(new File(dir, "photos.tsv"))) {
			File file = new File(dir, "photos/" + row[1]);
			if (file.isFile()) {
				photos.put(row[0], new Photo(row[0], row[1].endsWith(".png") ? "image/png" : "image/jpeg",
						Files.readAllBytes(file.toPath())));
			}
		}
		for (String[] row : Store.rows(new File(dir, "song_languages.tsv"))) {
			songLanguages.put(row[0], Store.field(row, 1));
		}
		for (String[] row : Store.rows(new File(dir, "system_messages.tsv"))) {
			messages.add(new SystemMessage(row[0], Store.field(row, 1), Store.field(row, 2), Store.field(row, 3), Store.field(row, 4), Store.field(row, 5)));
		}
		for (String[] row : Store.rows(new File(dir, "app_version.tsv"))) {
			latest = new Version(row[0], "true".equals(Store.field(row, 1)), Store.field(row, 2));
		}
	}

	public synchronized Photo photo(String historyId) {
		return historyId != null ? photos.get(historyId) : null;
	}

	/** The entries posted with a picture, in the order they were added. */
	public synchronized List<String> photoIds() {
		return new ArrayList<String>(photos.keySet());
	}

	public synchronized void addPhoto(String historyId, String type, byte[] data) {
		photos.put(historyId, new Photo(historyId, type, data));
	}

	/** The language of a song's lyrics ("en" if the data does not say). */
	public synchronized String songLanguage(String songId) {
		String lang = songLanguages.get(songId);
		return lang != null ? lang : "en";
	}

	public synchronized List<SystemMessage> systemMessages() {
		return new ArrayList<SystemMessage>(messages);
	}

	/** A new message for all users; returns it (its uuid is new). */
	public synchronized SystemMessage addSystemMessage(String title, String body, String button, String closeButton, String url) {
		SystemMessage message = new SystemMessage(UUID.randomUUID().toString(), title, body, button, closeButton, url);
		messages.add(message);
		return message;
	}

	public synchronized Version latestVersion() {
		return latest;
	}

	public synchronized void setLatestVersion(String name, boolean mandatory, String url) {
		latest = new Version(name, mandatory, url);
	}

	/** A user's push settings, kind to on/off; kinds never set are left out. */
	public synchronized Map<String, Boolean> pushSettings(String uuid) {
		Map<String, Boolean> settings = pushSettings.get(uuid);
		return settings != null ? new LinkedHashMap<String, Boolean>(settings) : new LinkedHashMap<String, Boolean>();
	}

	public synchronized void setPushSetting(String uuid, String kind, boolean on) {
		Map<String, Boolean> settings = pushSettings.get(uuid);
		if (settings == null) {
			settings = new LinkedHashMap<String, Boolean>();
			pushSettings.put(uuid, settings);
		}
		settings.put(kind, on);
	}

	/** True unless the user switched the kind off. */
	public synchronized boolean isPushEnabled(String uuid, String kind) {
		Map<String, Boolean> settings = pushSettings.get(uuid);
		Boolean on = settings != null && kind != null ? settings.get(kind) : null;
		return on == null || on;
	}

	public synchronized String deviceToken(String uuid) {
		return deviceTokens.get(uuid);
	}

	public synchronized void setDeviceToken(String uuid, String token) {
		deviceTokens.put(uuid, token);
	}

	/** True if the user saw the event (its key) in the news, or it happened before the start. */
	public synchronized boolean isNewsSeen(String uuid, String key, long time) {
		Set<String> seen = newsSeen.get(uuid);
		return time < loaded || (seen != null && seen.contains(key));
	}

	public synchronized void setNewsSeen(String uuid, Collection<String> keys) {
		Set<String> seen = newsSeen.get(uuid);
		if (seen == null) {
			seen = new HashSet<String>();
			newsSeen.put(uuid, seen);
		}
		seen.addAll(keys);
	}
}
