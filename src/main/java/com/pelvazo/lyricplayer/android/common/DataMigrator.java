/*
 * Applies one-time data upgrade steps for a previously installed version string. Each step runs
 * only when VersionUtils.isVersionNewer reports its threshold version as newer than that version,
 * so a user skipping several releases runs every matching step in order from oldest to newest.
 * Most steps sit in their own try that swallows errors, so one failing step does not stop the
 * rest; GcmRegistrationService is notified at the end.
 */
package com.pelvazo.lyricplayer.android.common;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Build;
import android.provider.BaseColumns;

import com.pelvazo.common.DesCipher;
import com.pelvazo.common.SocialProvider;
import com.pelvazo.common.VersionUtils;
import com.pelvazo.common.db.MusicDatabase;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.YouTubeVideo;
import com.pelvazo.common.twapi.ScrobbleQueue;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.common.db.VideoLibraryDb;
import com.pelvazo.lyricplayer.android.gcm.GcmRegistrationService;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DataMigrator {

	public static void migrateFromVersion(LyricPlayerLib library, final String version) {
		// Reset before any step runs, so it happens even if a later step fails.
		library.getPreferences().setModulesSinceUpgrade(0);
		try {
			// Before Gingerbread, the old WebView database files and the webviewCache entry in the
			// cache directory are removed; the surrounding catch ignores any failure.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
				library.deleteDatabase("webviewCache.db");
				library.deleteDatabase("webview.db");
				
				File f = new File(library.getCacheDir(), "webviewCache");
				final boolean ok = f.delete();
				if (ok) {
					new StringBuilder("Successfully deleted web view cache.  Cache File is ").append(f).append(' ')
							.append(f.getAbsolutePath());
				} else {
					new StringBuilder("Failed to delete web view cache.  Cache File is ").append(f).append(' ')
							.append(f.getAbsolutePath());
				}
			}
		} catch (Exception e) {
		}

		// Declared outside the try so the catch can close whatever was opened before a failure.
		MusicDatabase oldDb = null;
		Cursor cc = null;
		Cursor tmp = null;
		// v2 migration
		try {
			if (VersionUtils.isVersionNewer("2.0", version)) {
				oldDb = new MusicDatabase(library);
				int plId;
				String name;
				// Each old playlist is recreated in MediaStore: its songs are read, matched to
				// MediaStore ids, and added to a new playlist of the same name.
				cc = oldDb.queryPlaylists();
				while (cc.moveToNext()) {
					int idIdx = cc.getColumnIndexOrThrow(BaseColumns._ID);
					plId = cc.getInt(idIdx);
					name = cc.getString(cc.getColumnIndexOrThrow("playlist_name"));
					tmp = oldDb.queryPlaylistSongs(plId);
					final ArrayList<Song> sc = new ArrayList<Song>();
					Song s;
					while (tmp.moveToNext()) {
						s = Song.fromPlaylistCursor(tmp);
						sc.add(s);
					}
					tmp.close();
					int[] songIds = MediaStoreQueries.getSongIds(library, sc.toArray(new Song[sc.size()]));
					int uri = MediaStoreUtils.createPlaylist(library, name);
					MediaStoreUtils.addToPlaylist(library, songIds, uri);
				}
				cc.close();
				// Old playlists are deleted only after every one was copied; a failure earlier
				// leaves them in place, since the catch only closes resources.
				oldDb.deletePlaylists();
				cc = oldDb.querySongs();
				// Each old song row becomes a YouTubeVideo entry in the video library before the
				// old tables are dropped.
				while (cc.moveToNext()) {
					Song s = Song.fromFileCursor(cc);
					VideoLibraryDb.insertVideo(library, new YouTubeVideo(s));
				}
				cc.close();
				oldDb.dropTable("songs");
				oldDb.dropTable("albums");
				oldDb.dropTable("lyrics");
				oldDb.dropTable("artist");
				oldDb.closeDatabase();
			}
		} catch (Exception e) {
			if (tmp != null) {
				tmp.close();
			}
			if (cc != null) {
				cc.close();
			}
			if (oldDb != null) {
				oldDb.closeDatabase();
			}
		}
		
		try {
			if (VersionUtils.isVersionNewer("3.0", version)) {
				PreferenceTools pref = new PreferenceTools(library);
				// Re-stores the saved wiki user encrypted; LocalUserAccount.getEmail decrypts this
				// value.
				pref.setWikiUser(DesCipher.encrypt(pref.getWikiUser()));
			}			
		} catch (Exception e) {
		}
		try {
			if (VersionUtils.isVersionNewer("3.2.6", version)) {
				PreferenceTools pref = new PreferenceTools(library);
				pref.clearWikiPass();
				SQLiteDatabase scrobbleDb = null;
				try {
					scrobbleDb = ScrobbleQueue.openDatabase(library, false);
					// The where clause "1" is true for every row, so the whole scrobbling table is
					// emptied; the finally closes the database even if delete throws.
					scrobbleDb.delete("scrobbling", "1", null);
				} finally {
					if (scrobbleDb != null) {
						scrobbleDb.close();
					}
				}
			}
		} catch (Exception e) {
		}
		try {
			// The same purge repeats for 3.3 and 3.3.4, so an upgrade from before 3.2.6 empties
			// the queue three times.
			if (VersionUtils.isVersionNewer("3.3", version)) {
				SQLiteDatabase scrobbleDb = null;
				try {
					scrobbleDb = ScrobbleQueue.openDatabase(library, false);
					scrobbleDb.delete("scrobbling", "1", null);
				} finally {
					if (scrobbleDb != null) {
						scrobbleDb.close();
					}
				}
			}
		} catch (Exception e) {
		}
		try {
			if (VersionUtils.isVersionNewer("3.3.4", version)) {
				SQLiteDatabase scrobbleDb = null;
				try {
					scrobbleDb = ScrobbleQueue.openDatabase(library, false);
					scrobbleDb.delete("scrobbling", "1", null);
				} finally {
					if (scrobbleDb != null) {
						scrobbleDb.close();
					}
				}
			}
		} catch (Exception e) {
		}
		
		try {
			if (VersionUtils.isVersionNewer("4.0.5", version)) {
				final LocalUserAccount user = new LocalUserAccount(library.getApplicationContext());
				// Only non-temporary, unverified accounts lose the temporary id and get
				// verification status 2.
				if (!user.isTemporary() && !user.isVerified()) {
					user.clearCredentials();
					user.setVerificationStatus(2);
				}
			}	
		} catch (Exception e) {
		}
		
		try {
			if (VersionUtils.isVersionNewer("4.0.12", version)) {
				// force this on users that upgrade from < 4.0.12 
				library.requireDataCache().getStorageCache().scheduleServiceSoon();
			}
		} catch (Exception e) {
		}
		
		// Not wrapped in a try, so an exception here leaves GcmRegistrationService.uuidChanged
		// uncalled.
		if (VersionUtils.isVersionNewer("4.2", version)) {
			library.getPreferences().setShareCheckedNetwork(SocialProvider.FACEBOOK.getValue(), true);
		}
		
		// this is last!
		GcmRegistrationService.uuidChanged(library);		
	}

}
