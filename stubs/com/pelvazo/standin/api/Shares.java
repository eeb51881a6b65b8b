/*
 * Stand-in for the app's API server: what sharing needs beyond what users did (the lyric art stock
 * images, the pictures uploaded for shares, the Tumblr settings the app registers for its users),
 * and the state of the Tumblr stand-in (its accounts, their blogs, the access tokens it gave out
 * and the posts made); part of the Store; loaded at start from lyricart.tsv (and lyricart/) and
 * tumblr_accounts.tsv of the data folder.
 */
package com.pelvazo.standin.api;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every method synchronizes on this object.
 */
public final class Shares {

	/** A picture: its file name, type, bytes and size (read from the PNG or JPEG itself). */
	public static final class Picture {
		public final String name;
		public final String type;
		public final byte[] data;
		public final int width;
		public final int height;

		Picture(String name, byte[] data) {
			this.name = name;
			this.data = data;
			this.type = isPng(data) ? "image/png" : "image/jpeg";
			int[] size = isPng(data) ? pngSize(data) : jpegSize(data);
			this.width = size[0];
			this.height = size[1];
		}
	}

	/** A stock image of the lyric art composer and its thumbnail. */
	public static final class StockImage {
		public final Picture original;
		public final Picture thumbnail;

		StockImage(Picture original, Picture thumbnail) {
			this.original = original;
			this.thumbnail = thumbnail;
		}
	}

	/** A picture a user uploaded for a share (uploadImage.php). */
	public static final class Upload {
		public final String id;
		public final String uuid;
		public final String feature;
		public final Picture picture;

		Upload(String id, String uuid, String feature, Picture picture) {
			this.id = id;
			this.uuid = uuid;
			this.feature = feature;
			this.picture = picture;
		}
	}

	/** An account at the Tumblr stand-in. */
	public static final class TumblrAccount {
		public final String email;
		public final String password;
		public final String name;
		public final List<String> blogs;

		TumblrAccount(String email, String password, String name, List<String> blogs) {
			this.email = email;
			this.password = password;
			this.name = name;
			this.blogs = blogs;
		}
	}

	/** A post made on a Tumblr blog. */
	public static final class TumblrPost {
		public final long id;
		public final String blog;
		public final String type;
		public final String source;
		public final String caption;
		public final String link;
		public final List<String> tags;

		TumblrPost(long id, String blog, String type, String source, String caption, String link, List<String> tags) {
			this.id = id;
			this.blog = blog;
			this.type = type;
			this.source = source;
			this.caption = caption;
			this.link = link;
			this.tags = tags;
		}
	}

	/** What the app registered for a user at tumblrSettings.php: the Tumblr token and the blog. */
	public static final class TumblrSettings {
		public String token;
		public String secret;
		public String blog;
	}

	private final List<StockImage> stockImages = new ArrayList<StockImage>();
	private final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();
	private int lastUpload;
	private final Map<String, TumblrAccount> tumblrAccounts = new LinkedHashMap<String, TumblrAccount>();
	/** Tumblr access tokens: token to {secret, account e-mail}. */
	private final Map<String, String[]> tumblrTokens = new HashMap<String, String[]>();
	private final List<TumblrPost> tumblrPosts = new ArrayList<TumblrPost>();
	private long lastPost = 1000;
	/** By user uuid. */
	private final Map<String, TumblrSettings> tumblrSettings = new HashMap<String, TumblrSettings>();

	Shares() {
	}

	/**
	 * lyricart.tsv: picture file under lyricart/, its thumbnail's file there; tumblr_accounts.tsv:
	 * e-mail, password, user name, blog names separated by commas.
	 */
	synchronized void load(File dir) throws IOException {
		for (String[] row : Store.rows(new File(dir, "lyricart.tsv"))) {
			File original = new File(dir, "lyricart/" + row[0]);
			File thumbnail = new File(dir, "lyricart/" + row[1]);
			if (original.isFile() && thumbnail.isFile()) {
				stockImages.add(new StockImage(new Picture(row[0], Files.readAllBytes(original.toPath())),
						new Picture(row[1], Files.readAllBytes(thumbnail.toPath()))));
			}
		}
		for (String[] row : Store.rows(new File(dir, "tumblr_accounts.tsv"))) {
			tumblrAccounts.put(row[0], new TumblrAccount(row[0], row[1], row[2], new ArrayList<String>(Arrays.asList(row[3].split(",")))));
		}
	}

	// ---------- lyric art ----------

	public synchronized List<StockImage> stockImages() {
		return new ArrayList<StockImage>(stockImages);
	}

	/** The stock image or thumbnail of that file name, or null. */
	public synchronized Picture stockPicture(String name) {
		for (StockImage image : stockImages) {
			if (image.original.name.equals(name)) {
				return image.original;
			}
			if (image.thumbnail.name.equals(name)) {
				return image.thumbnail;
			}
		}
		return null;
	}

	// ---------- uploads ----------

	public synchronized Upload addUpload(String uuid, String feature, byte[] data) {
		String id = "shares:u" + (++lastUpload);
		Upload upload = new Upload(id, uuid, feature, new Picture(id, data));
		uploads.put(id, upload);
		return upload;
	}

	public synchronized Upload upload(String id) {
		return id != null ? uploads.get(id) : null;
	}

	public synchronized List<Upload> uploads() {
		return new ArrayList<Upload>(uploads.values());
	}

	// ---------- Tumblr ----------

	public synchronized TumblrAccount tumblrAccount(String email) {
		return email != null ? tumblrAccounts.get(email) : null;
	}

	/** A new access token for the account: {token, secret}. */
	public synchronized String[] newTumblrToken(String email, String token, String secret) {
		tumblrTokens.put(token, new String[] { secret, email });
		return new String[] { token, secret };
	}

	/** The secret of a Tumblr access token, or null if the stand-in did not give it out. */
	public synchronized String tumblrTokenSecret(String token) {
		String[] entry = token != null ? tumblrTokens.get(token) : null;
		return entry != null ? entry[0] : null;
	}

	public synchronized TumblrAccount tumblrAccountOfToken(String token) {
		String[] entry = token != null ? tumblrTokens.get(token) : null;
		return entry != null ? tumblrAccounts.get(entry[1]) : null;
	}

	public synchronized TumblrPost addTumblrPost(String blog, String type, String source, String caption, String link,
			List<String> tags) {
		TumblrPost post = new TumblrPost(++lastPost, blog, type, source, caption, link, tags);
		tumblrPosts.add(post);
		return post;
	}

	public synchronized List<TumblrPost> tumblrPosts() {
		return new ArrayList<TumblrPost>(tumblrPosts);
	}

	/** The user's Tumblr settings, created empty on first use. */
	public synchronized TumblrSettings tumblrSettings(String uuid) {
		TumblrSettings settings = tumblrSettings.get(uuid);
		if (settings == null) {
			settings = new TumblrSettings();
			tumblrSettings.put(uuid, settings);
		}
		return settings;
	}

	// ---------- helpers ----------

	private static boolean isPng(byte[] data) {
		return data.length > 24 && (data[0] & 0xFF) == 0x89 && data[1] == 'P' && data[2] == 'N' && data[3] == 'G';
	}

	/** Width and height from the IHDR chunk, which follows the signature. */
	private static int[] pngSize(byte[] data) {
		return new int[] { readInt(data, 16), readInt(data, 20) };
	}

	/** Width and height from the first start-of-frame marker; 0, 0 if there is none. */
	private static int[] jpegSize(byte[] data) {
		int i = 2;
		while (i + 9 < data.length && (data[i] & 0xFF) == 0xFF) {
			int marker = data[i + 1] & 0xFF;
			int length = ((data[i + 2] & 0xFF) << 8) | (data[i + 3] & 0xFF);
			if (marker >= 0xC0 && marker <= 0xC3) {
				return new int[] { ((data[i + 7] & 0xFF) << 8) | (data[i + 8] & 0xFF), ((data[i + 5] & 0xFF) << 8) | (data[i + 6] & 0xFF) };
			}
			i += 2 + length;
		}
		return new int[] { 0, 0 };
	}

	private static int readInt(byte[] data, int at) {
		return ((data[at] & 0xFF) << 24) | ((data[at + 1] & 0xFF) << 16) | ((data[at + 2] & 0xFF) << 8) | (data[at + 3] & 0xFF);
	}
}
