package com.pelvazo.common.media.album;

import android.net.Uri;
import android.text.TextUtils;

import com.pelvazo.common.model.Song;

public final class AlbumArtRequest {
	final String artist;
	final String album;
	final String title;
	final int albumId;
	/**
	 * Bitmask of allowed sources, tested against the AlbumArtSource flags; the get task also reads
	 * bit 1 as permission to use the memory cache. Convenience constructors and fromUri default it
	 * to 15.
	 */
	final int dataMode;
	final int width;
	final int height;
	final boolean reflect;
	/**
	 * When true, the request is also sent null (not found) results; when false it hears only of a
	 * found bitmap.
	 */
	final boolean skipEmpty;
	/**
	 * Not final so clearListener can drop it; null marks the request as detached.
	 */
	AlbumArtListener listener;
	
	/**
	 * Defaults are albumId 0, no reflection, dataMode 15 and skipEmpty true.
	 */
	public AlbumArtRequest(String artist, String album, String title, int width, int height, AlbumArtListener listener) {
		this(0, artist, album, title, width, height, false, 15, listener, true);
	}
	
	public AlbumArtRequest(Song song, int width, int height) {
		// No listener is given, so a request built from a Song starts out detached.
		this(song.albumId, song.artist, song.album, song.title, width, height, false, 15, null, true);
	}

	public AlbumArtRequest(int albumId, String artist, String album, String title, int width, int height, boolean reflect, int dataMode, AlbumArtListener listener, boolean skipEmpty) {
		this.albumId = albumId;
		// Empty strings are stored as null, so later checks only ever see null or non-empty text.
		this.artist = TextUtils.isEmpty(artist) ? null : artist;
		this.album = TextUtils.isEmpty(album) ? null: album;
		this.title = TextUtils.isEmpty(title) ? null : title;
		this.width = width;
		this.height = height;
		this.listener = listener;
		this.reflect = reflect;
		this.dataMode = dataMode;
		this.skipEmpty = skipEmpty;
	}
	
	final String buildUri(boolean songRequest, int neededDataMode, boolean minimal) {
		Uri.Builder builder = Uri.parse("albumart:///").buildUpon();
		
		if (!TextUtils.isEmpty(artist)) {
			builder.appendQueryParameter("artist", artist);
		}
		if (!TextUtils.isEmpty(album)) {
			builder.appendQueryParameter("album", album);
		}
		// the song title is only part of the key for song requests
		if (songRequest && !TextUtils.isEmpty(title)) {
			builder.appendQueryParameter("title", title);
		}
		
		// Non-minimal keys add the size, the reflect flag and the masked mode; for example, mode
		// 15 is written as data_mode=14.
		if (!minimal) {
			builder.appendQueryParameter("width", Integer.toString(width));
			builder.appendQueryParameter("height", Integer.toString(height));
			if (reflect) {
				builder.appendQueryParameter("reflect", "true");
			}
			// bits 0x101 are left out of the key
			builder.appendQueryParameter("data_mode", Integer.toString(neededDataMode & ~0x101));
		}
		
		return builder.build().toString();
	}
	
	/**
	 * Key under which the get task stores its final result; it always includes the title and the
	 * request's own dataMode.
	 */
	public final String toCacheUri() {
		return buildUri(true/*song*/, dataMode, false/*minimal*/);
	}
	
	public final void clearListener() {
		listener = null;
	}

	/**
	 * A request counts as detached once its listener has been cleared or was never set.
	 */
	public final boolean isDetached() {
		return (listener == null);
	}
	
	@Override
	public final String toString() {
		return "{" +
			"artist:[" + artist + "], " +
			"album:[" + album + "], " +
			"title:[" + title + "], " +
			"albumId:" + albumId + ", " +
			"dm:" + Integer.toHexString(dataMode) + ", " +
			"w:" + width + ", " +
			"h:" + height + ", " +
			"reflect:" + reflect + "}";
	}
	
	/**
	 * Unlike buildUri, this writes albumId, the unmasked dataMode and the title for any request,
	 * which is the set of fields fromUri reads back.
	 */
	public final String buildLibraryUri() {
		Uri.Builder builder = Uri.parse("albumart:///").buildUpon();
		
		if (!TextUtils.isEmpty(artist)) {
			builder.appendQueryParameter("artist", artist);
		}
		if (!TextUtils.isEmpty(album)) {
			builder.appendQueryParameter("album", album);
		}
		if (!TextUtils.isEmpty(title)) {
			builder.appendQueryParameter("title", title);
		}
		
		builder.appendQueryParameter("album_id", Integer.toString(albumId));
		builder.appendQueryParameter("width", Integer.toString(width));
		builder.appendQueryParameter("height", Integer.toString(height));
		if (reflect) {
			builder.appendQueryParameter("reflect", "true");
		}
		builder.appendQueryParameter("data_mode", Integer.toString(dataMode));
		
		return builder.build().toString();
	}

	/**
	 * Missing or unparsable numbers fall back to 0, or to 15 for data_mode, and an empty uri
	 * yields all defaults. The result always has skipEmpty set to true.
	 */
	public static AlbumArtRequest fromUri(String uri, AlbumArtListener listener) {
		String artist = null;
		String album = null;
		String title = null;
		int albumId = 0;
		int width = 0;
		int height = 0;
		boolean reflect = false;
		int dataMode = 15;
		
		if (!TextUtils.isEmpty(uri)) {
			Uri parsed = Uri.parse(uri);
			String temp;
			
			artist = parsed.getQueryParameter("artist");
			album = parsed.getQueryParameter("album");
			title = parsed.getQueryParameter("title");
			
			temp = parsed.getQueryParameter("album_id");
			if (!TextUtils.isEmpty(temp)) {
				try {
					albumId = Integer.parseInt(temp);
				} catch (Exception e) {
					albumId = 0;
				}
			}
			
			temp = parsed.getQueryParameter("width");
			if (!TextUtils.isEmpty(temp)) {
				try {
					width = Integer.parseInt(temp);
				} catch (Exception e) {
					width = 0;
				}
			}
			
			temp = parsed.getQueryParameter("height");
			if (!TextUtils.isEmpty(temp)) {
				try {
					height = Integer.parseInt(temp);
				} catch (Exception e) {
					height = 0;
				}
			}		
			
			temp = parsed.getQueryParameter("reflect");
			// Only the exact string "true" sets reflect; any other value or a missing one leaves
			// it false.
			reflect = "true".equals(temp);
			
			temp = parsed.getQueryParameter("data_mode");
			if (!TextUtils.isEmpty(temp)) {
				try {
					dataMode = Integer.parseInt(temp);
				} catch (Exception e) {
					dataMode = 15;
				}
			}
		}

		return new AlbumArtRequest(albumId, artist, album, title, width, height, reflect, dataMode, listener, true);
	}
	
}
