/*
 * Stand-in for the device's media store (the "media" content provider behind MediaStore.Audio),
 * which Robolectric lacks. It holds what the app's queries use: audio media (the audio view of
 * audio_meta joined with artists and albums), albums (album_info), artists (artist_info), an
 * artist's albums (with numsongs_by_artist), playlists (audio_playlists) and their members
 * (audio_playlists_map joined with audio, the columns named as MediaStore names them), in an
 * in-memory SQLite database, under the URIs of MediaStore.Audio.* for either volume
 * (content://media/external/audio/media[/ID], .../albums[/ID], .../artists[/ID][/albums],
 * .../playlists[/ID][/members]). It is filled by scanning a folder of audio files (tags read with
 * jaudiotagger; a file without tags gets its name as title and "<unknown>" artist and album) and
 * kept up to date by the app's own inserts, updates and deletes (new, renamed and deleted
 * playlists and their members, ringtone flags, deleted songs; it never deletes files itself).
 * An album's first embedded picture is kept as its art file (album_art), as the device's scanner does.
 * For each file it tells Robolectric's media player the duration (ShadowMediaPlayer.addMediaInfo
 * for the path, the file:// URI and the content URI), so playback of the file prepares.
 *
 * Use (tests and the start command, under Robolectric):
 *   MediaStoreStandIn store = MediaStoreStandIn.install(context, folder);
 * registers a new instance for the authority "media" (ShadowContentResolver.registerProviderInternal,
 * reached by reflection: Robolectric is on the class path of tests and the start command, not of
 * the app) and scans the folder. Or register it yourself
 * (Robolectric.setupContentProvider(MediaStoreStandIn.class, "media")) and call scan(folder).
 * scanFile(path) adds or refreshes one file, as the device's media scanner does; MediaScannerConnection
 * reaches it through call("scan_file") (its static scanFile only with host/com/pelvazo/host/MediaScannerShadow,
 * which the start command and the tests that need it list in their @Config: Robolectric's only notes the paths).
 * Robolectric resets its registered providers and media infos before each test: install again.
 */
package com.pelvazo.standin.media;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.text.TextUtils;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class MediaStoreStandIn extends ContentProvider {

	private static final int AUDIO = 1, AUDIO_ID = 2, ALBUMS = 3, ALBUMS_ID = 4, ARTISTS = 5, ARTISTS_ID = 6,
			ARTIST_ALBUMS = 7, PLAYLISTS = 8, PLAYLISTS_ID = 9, MEMBERS = 10;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media", AUDIO);
		MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/media/#", AUDIO_ID);
		MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/albums", ALBUMS);
		MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/albums/#", ALBUMS_ID);
		MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/artists", ARTISTS);
		MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/artists/#", ARTISTS_ID);
		MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/artists/#/albums", ARTIST_ALBUMS);
		MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/playlists", PLAYLISTS);
		MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/playlists/#", PLAYLISTS_ID);
		MATCHER.addURI(MediaStore.AUTHORITY, "*/audio/playlists/#/members", MEMBERS);
	}

	private static final String[] SCHEMA = {
		"CREATE TABLE artists (artist_id INTEGER PRIMARY KEY AUTOINCREMENT, artist_key TEXT UNIQUE, artist TEXT)",
		"CREATE TABLE albums (album_id INTEGER PRIMARY KEY AUTOINCREMENT, album_key TEXT UNIQUE, album TEXT, album_art TEXT)",
		"CREATE TABLE audio_meta (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT UNIQUE NOT NULL, _display_name TEXT,"
			+ " _size INTEGER, mime_type TEXT, date_added INTEGER, date_modified INTEGER, title TEXT NOT NULL,"
			+ " title_key TEXT NOT NULL, duration INTEGER, artist_id INTEGER, album_id INTEGER, track INTEGER,"
			+ " year INTEGER, is_ringtone INTEGER DEFAULT 0, is_music INTEGER DEFAULT 1, is_alarm INTEGER DEFAULT 0,"
			+ " is_notification INTEGER DEFAULT 0, is_podcast INTEGER DEFAULT 0)",
		"CREATE VIEW audio AS SELECT audio_meta._id AS _id, _data, _display_name, _size, mime_type, date_added,"
			+ " date_modified, title, title_key, duration, audio_meta.artist_id AS artist_id, artist, artist_key,"
			+ " audio_meta.album_id AS album_id, album, album_key, track, year, is_ringtone, is_music, is_alarm,"
			+ " is_notification, is_podcast FROM audio_meta LEFT JOIN artists ON audio_meta.artist_id = artists.artist_id"
			+ " LEFT JOIN albums ON audio_meta.album_id = albums.album_id",
		"CREATE VIEW album_info AS SELECT album_id AS _id, album, album_key, MIN(year) AS minyear, MAX(year) AS maxyear,"
			+ " artist, artist_id, artist_key, count(*) AS numsongs,"
			+ " (SELECT album_art FROM albums WHERE albums.album_id = audio.album_id) AS album_art FROM audio WHERE is_music = 1"
			+ " GROUP BY album_id",
		"CREATE VIEW artist_info AS SELECT artist_id AS _id, artist, artist_key, count(DISTINCT album_id) AS number_of_albums,"
			+ " count(*) AS number_of_tracks FROM audio WHERE is_music = 1 GROUP BY artist_id",
		"CREATE TABLE audio_playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT, name TEXT,"
			+ " date_added INTEGER, date_modified INTEGER)",
		"CREATE TABLE audio_playlists_map (_id INTEGER PRIMARY KEY AUTOINCREMENT, audio_id INTEGER NOT NULL,"
			+ " playlist_id INTEGER NOT NULL, play_order INTEGER NOT NULL)",
	};

	/** Columns of audio that a playlist member row carries besides its own. */
	private static final String[] MEMBER_AUDIO_COLUMNS = { "_data", "_display_name", "mime_type", "date_added",
		"title", "title_key", "duration", "artist_id", "artist", "artist_key", "album_id", "album", "album_key",
		"track", "year", "is_ringtone", "is_music", "is_alarm", "is_notification", "is_podcast" };

	private static final Uri ROOT = Uri.parse("content://media/external/");

	private SQLiteDatabase db;

	/** Registers a new stand-in for the authority "media" under Robolectric and scans the folders. */
	public static MediaStoreStandIn install(Context context, File... folders) {
		MediaStoreStandIn store = new MediaStoreStandIn();
		ProviderInfo info = new ProviderInfo();
		info.authority = MediaStore.AUTHORITY;
		info.exported = true;
		store.attachInfo(context.getApplicationContext(), info);
		try {
			Class.forName("org.robolectric.shadows.ShadowContentResolver")
				.getMethod("registerProviderInternal", String.class, ContentProvider.class)
				.invoke(null, MediaStore.AUTHORITY, store);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("not under Robolectric", e);
		}
		for (File folder : folders) {
			store.scan(folder);
		}
		return store;
	}

	@Override
	public boolean onCreate() {
		Logger.getLogger("org.jaudiotagger").setLevel(Level.OFF);
		db = SQLiteDatabase.create(null);
		for (String sql : SCHEMA) {
			db.execSQL(sql);
		}
		return true;
	}

	/** Adds every audio file under the folder (sub-folders too); returns how many. */
	public synchronized int scan(File folder) {
		int count = 0;
		File[] files = folder.listFiles();
		if (files == null) {
			return 0;
		}
		Arrays.sort(files);
		for (File f : files) {
			if (f.isDirectory()) {
				count += scan(f);
			} else if (mimeType(f.getName()) != null && scanFile(f.getAbsolutePath()) != null) {
				count++;
			}
		}
		return count;
	}

	/** Adds or refreshes one audio file from its tags; returns its content URI, or null if it is no audio file. */
	public synchronized Uri scanFile(String path) {
		File f = new File(path);
		String mime = mimeType(f.getName());
		if (mime == null || !f.isFile()) {
			return null;
		}
		String title = null, artist = null, album = null;
		byte[] art = null;
		int track = 0, year = 0, duration = 0;
		try {
			AudioFile af = AudioFileIO.read(f);
			duration = (int) Math.round(af.getAudioHeader().getPreciseTrackLength() * 1000);
			Tag tag = af.getTag();
			if (tag != null) {
				title = tag.getFirst(FieldKey.TITLE);
				artist = tag.getFirst(FieldKey.ARTIST);
				album = tag.getFirst(FieldKey.ALBUM);
				track = number(tag.getFirst(FieldKey.TRACK));
				year = number(tag.getFirst(FieldKey.YEAR));
				art = tag.getFirstArtwork() != null ? tag.getFirstArtwork().getBinaryData() : null;
			}
		} catch (Exception e) {
			// not readable by jaudiotagger: named after the file, as the device's scanner does
		}
		String name = f.getName();
		if (TextUtils.isEmpty(title)) {
			title = name.substring(0, name.lastIndexOf('.'));
		}
		if (TextUtils.isEmpty(artist)) {
			artist = MediaStore.UNKNOWN_STRING;
		}
		if (TextUtils.isEmpty(album)) {
			album = MediaStore.UNKNOWN_STRING;
		}
		long now = System.currentTimeMillis() / 1000;
		ContentValues values = new ContentValues();
		values.put("_data", f.getAbsolutePath());
		values.put("_display_name", name);
		values.put("_size", f.length());
		values.put("mime_type", mime);
		values.put("date_modified", f.lastModified() / 1000);
		values.put("title", title);
		values.put("title_key", MediaStore.Audio.keyFor(title));
		values.put("duration", duration);
		values.put("artist_id", keyedId("artists", "artist", artist));
		values.put("album_id", keyedId("albums", "album", album));
		if (art != null) {
			albumArt(values.getAsLong("album_id"), art);
		}
		values.put("track", track);
		values.put("year", year);
		long id;
		Cursor c = db.query("audio_meta", new String[] { "_id" }, "_data = ?", new String[] { f.getAbsolutePath() }, null, null, null);
		try {
			id = c.moveToFirst() ? c.getLong(0) : -1;
		} finally {
			c.close();
		}
		if (id < 0) {
			values.put("date_added", now);
			id = db.insert("audio_meta", null, values);
		} else {
			db.update("audio_meta", values, "_id = " + id, null);
		}
		Uri uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id);
		tellMediaPlayer(f.getAbsolutePath(), uri, duration);
		notifyChange();
		return uri;
	}

	/** The id of the artist or album of this name (table "artists" or "albums"), added when new. */
	private long keyedId(String table, String column, String name) {
		String key = MediaStore.Audio.keyFor(name);
		Cursor c = db.query(table, new String[] { column + "_id" }, column + "_key = ?", new String[] { key }, null, null, null);
		try {
			if (c.moveToFirst()) {
				return c.getLong(0);
			}
		} finally {
			c.close();
		}
		ContentValues values = new ContentValues();
		values.put(column + "_key", key);
		values.put(column, name);
		return db.insert(table, null, values);
	}

	/** As the device's scanner does: the album's first embedded picture kept as its art file. */
	private void albumArt(long albumId, byte[] art) {
		File file = new File(getContext().getCacheDir(), "albumthumbs/" + albumId);
		file.getParentFile().mkdirs();
		try (java.io.FileOutputStream out = new java.io.FileOutputStream(file)) {
			out.write(art);
		} catch (java.io.IOException e) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("album_art", file.getAbsolutePath());
		db.update("albums", values, "album_id = ? AND album_art IS NULL", new String[] { Long.toString(albumId) });
	}

	private static int number(String s) {
		// "3/12" is track 3 of 12
		try {
			return TextUtils.isEmpty(s) ? 0 : Integer.parseInt(s.split("/")[0].trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static String mimeType(String name) {
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.US);
		switch (ext) {
			case "mp3": return "audio/mpeg";
			case "m4a": return "audio/mp4";
			case "ogg": return "audio/ogg";
			case "flac": return "audio/flac";
			case "wav": return "audio/x-wav";
			default: return null;
		}
	}

	/** Tells Robolectric's media player the duration of the file under each name the app may play it by. */
	private static void tellMediaPlayer(String path, Uri uri, int duration) {
		try {
			Class<?> source = Class.forName("org.robolectric.shadows.util.DataSource");
			Class<?> info = Class.forName("org.robolectric.shadows.ShadowMediaPlayer$MediaInfo");
			Method add = Class.forName("org.robolectric.shadows.ShadowMediaPlayer").getMethod("addMediaInfo", source, info);
			Method toSource = source.getMethod("toDataSource", String.class);
			Object mediaInfo = info.getConstructor(int.class, int.class).newInstance(duration, 0);
			for (String name : new String[] { path, Uri.fromFile(new File(path)).toString(), uri.toString() }) {
				add.invoke(null, toSource.invoke(null, name), mediaInfo);
			}
		} catch (ReflectiveOperationException e) {
			// not under Robolectric: no media player to tell
		}
	}

	/** The table (or sub-query) a URI reads, and the row condition its path adds. */
	private String[] source(Uri uri, int match) {
		switch (match) {
			case AUDIO: return new String[] { "audio", null };
			case AUDIO_ID: return new String[] { "audio", "_id = " + ContentUris.parseId(uri) };
			case ALBUMS: return new String[] { "album_info", null };
			case ALBUMS_ID: return new String[] { "album_info", "_id = " + ContentUris.parseId(uri) };
			case ARTISTS: return new String[] { "artist_info", null };
			case ARTISTS_ID: return new String[] { "artist_info", "_id = " + ContentUris.parseId(uri) };
			case ARTIST_ALBUMS: {
				long artist = Long.parseLong(uri.getPathSegments().get(3));
				return new String[] { "(SELECT album_info.*, (SELECT count(*) FROM audio WHERE audio.album_id = album_info._id"
					+ " AND audio.artist_id = " + artist + ") AS numsongs_by_artist FROM album_info"
					+ " WHERE _id IN (SELECT album_id FROM audio WHERE artist_id = " + artist + "))", null };
			}
			case PLAYLISTS: return new String[] { "audio_playlists", null };
			case PLAYLISTS_ID: return new String[] { "audio_playlists", "_id = " + ContentUris.parseId(uri) };
			case MEMBERS: {
				StringBuilder sql = new StringBuilder("(SELECT m._id AS _id, m.audio_id AS audio_id, m.playlist_id AS playlist_id,"
					+ " m.play_order AS play_order");
				for (String column : MEMBER_AUDIO_COLUMNS) {
					sql.append(", a.").append(column).append(" AS ").append(column);
				}
				// named as the map table, so "audio_playlists_map._id" means the member row
				sql.append(" FROM audio_playlists_map m JOIN audio a ON a._id = m.audio_id) AS audio_playlists_map");
				return new String[] { sql.toString(), "playlist_id = " + playlistId(uri) };
			}
			default: throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	private static long playlistId(Uri uri) {
		return Long.parseLong(uri.getPathSegments().get(3));
	}

	private static String and(String a, String b) {
		if (TextUtils.isEmpty(a)) return b;
		if (TextUtils.isEmpty(b)) return a;
		return "(" + a + ") AND (" + b + ")";
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		String[] src = source(uri, MATCHER.match(uri));
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		qb.setTables(src[0]);
		if (src[1] != null) {
			qb.appendWhere(src[1]);
		}
		Cursor c = qb.query(db, projection, selection, selectionArgs, null, null, sortOrder);
		// the rows are read now, as a cursor handed across processes is: a later write does not change them
		c.getCount();
		// one root for every cursor: Robolectric tells an observer only of changes at or under its URI
		c.setNotificationUri(getContext().getContentResolver(), ROOT);
		return c;
	}

	/**
	 * The media scanner's call (MediaStore.scanFile, which MediaScannerConnection.scanFile makes):
	 * "scan_file" scans the file named by arg and hands back its URI under Intent.EXTRA_STREAM.
	 */
	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		if ("scan_file".equals(method)) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, scanFile(arg));
			return out;
		}
		return super.call(method, arg, extras);
	}

	@Override
	public String getType(Uri uri) {
		switch (MATCHER.match(uri)) {
			case AUDIO:
			case MEMBERS: return MediaStore.Audio.Media.CONTENT_TYPE;
			case AUDIO_ID: {
				Cursor c = query(uri, new String[] { "mime_type" }, null, null, null);
				try {
					return c.moveToFirst() ? c.getString(0) : null;
				} finally {
					c.close();
				}
			}
			case ALBUMS:
			case ARTIST_ALBUMS: return MediaStore.Audio.Albums.CONTENT_TYPE;
			case ALBUMS_ID: return MediaStore.Audio.Albums.ENTRY_CONTENT_TYPE;
			case ARTISTS: return MediaStore.Audio.Artists.CONTENT_TYPE;
			case ARTISTS_ID: return MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE;
			case PLAYLISTS: return MediaStore.Audio.Playlists.CONTENT_TYPE;
			case PLAYLISTS_ID: return MediaStore.Audio.Playlists.ENTRY_CONTENT_TYPE;
			default: return null;
		}
	}

	@Override
	public synchronized Uri insert(Uri uri, ContentValues values) {
		Uri result;
		switch (MATCHER.match(uri)) {
			case AUDIO:
				// the device's scanner fills the row from the file
				result = scanFile(values.getAsString("_data"));
				break;
			case PLAYLISTS: {
				ContentValues row = new ContentValues(values);
				long now = System.currentTimeMillis() / 1000;
				row.put("date_added", now);
				row.put("date_modified", now);
				result = ContentUris.withAppendedId(uri, db.insert("audio_playlists", null, row));
				break;
			}
			case MEMBERS: {
				ContentValues row = new ContentValues(values);
				row.put("playlist_id", playlistId(uri));
				result = ContentUris.withAppendedId(uri, db.insert("audio_playlists_map", null, row));
				break;
			}
			default: throw new UnsupportedOperationException("Cannot insert into " + uri);
		}
		notifyChange();
		return result;
	}

	@Override
	public synchronized int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int match = MATCHER.match(uri);
		String[] src = source(uri, match);
		int count;
		switch (match) {
			case AUDIO:
			case AUDIO_ID:
				count = db.update("audio_meta", values, "_id IN (SELECT _id FROM audio WHERE " + where(src[1], selection) + ")", selectionArgs);
				break;
			case PLAYLISTS:
			case PLAYLISTS_ID:
				count = db.update("audio_playlists", values, and(src[1], selection), selectionArgs);
				break;
			case MEMBERS:
				count = db.update("audio_playlists_map", values, and(src[1], selection), selectionArgs);
				break;
			default: throw new UnsupportedOperationException("Cannot update " + uri);
		}
		notifyChange();
		return count;
	}

	@Override
	public synchronized int delete(Uri uri, String selection, String[] selectionArgs) {
		int match = MATCHER.match(uri);
		String[] src = source(uri, match);
		int count;
		switch (match) {
			case AUDIO:
			case AUDIO_ID: {
				// the rows go, and with them their places in playlists; the files stay
				String ids = "SELECT _id FROM audio WHERE " + where(src[1], selection);
				db.delete("audio_playlists_map", "audio_id IN (" + ids + ")", selectionArgs);
				count = db.delete("audio_meta", "_id IN (" + ids + ")", selectionArgs);
				break;
			}
			case PLAYLISTS:
			case PLAYLISTS_ID: {
				String ids = "SELECT _id FROM audio_playlists WHERE " + where(src[1], selection);
				db.delete("audio_playlists_map", "playlist_id IN (" + ids + ")", selectionArgs);
				count = db.delete("audio_playlists", "_id IN (" + ids + ")", selectionArgs);
				break;
			}
			case MEMBERS:
				count = db.delete("audio_playlists_map", and(src[1], selection), selectionArgs);
				break;
			default: throw new UnsupportedOperationException("Cannot delete from " + uri);
		}
		notifyChange();
		return count;
	}

	private static String where(String a, String b) {
		String w = and(a, b);
		return TextUtils.isEmpty(w) ? "1" : w;
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		if (MATCHER.match(uri) != AUDIO_ID) {
			throw new FileNotFoundException(uri.toString());
		}
		Cursor c = query(uri, new String[] { "_data" }, null, null, null);
		try {
			if (!c.moveToFirst()) {
				throw new FileNotFoundException(uri.toString());
			}
			return ParcelFileDescriptor.open(new File(c.getString(0)), ParcelFileDescriptor.parseMode(mode));
		} finally {
			c.close();
		}
	}

	private void notifyChange() {
		if (getContext() != null) {
			getContext().getContentResolver().notifyChange(ROOT, null);
		}
	}
}
