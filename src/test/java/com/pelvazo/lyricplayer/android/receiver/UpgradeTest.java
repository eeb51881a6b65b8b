/*
 * Builds the state an old install left behind: a stored version, a clear-text e-mail, a version-1
 * "pelvazo" database and a queued scrobble. It then sends the package-replaced broadcast through
 * UpdateReceiver and runs UpdateService. The checks cover the moved playlist, the video library
 * entry, the wiped queue and the updated version. A second replacement must change nothing.
 */
package com.pelvazo.lyricplayer.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.pelvazo.common.twapi.ScrobbleQueue;
import com.pelvazo.lyricplayer.android.common.LocalUserAccount;
import com.pelvazo.lyricplayer.android.common.db.VideoLibraryDb;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.service.UpdateService;
import com.pelvazo.standin.media.AudioFiles;
import com.pelvazo.standin.media.MediaStoreStandIn;

/**
 * An upgrade from an older stored version migrates once: the old database's playlist goes into the
 * media store, its video song into the video library, the e-mail an old version kept in clear is
 * encrypted, the scrobble queue is wiped.
 */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Each call simulates one package upgrade from receiver to service, and checks on the way that
	 * the receiver starts UpdateService and nothing else first.
	 */
	private static void packageReplaced(Application app) {
		// services the app started before (the push registration) are not the upgrade's
		shadowOf(app).clearStartedServices();
		// The data URI names this app's own package, as the system sends it when this app is the
		// one replaced.
		Intent replaced = new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + app.getPackageName()));
		new UpdateReceiver().onReceive(app, replaced);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(UpdateService.class.getName(), started.getComponent().getClassName());
		// Robolectric does not run started services by itself, so the service's create and one
		// start command are driven here.
		Robolectric.buildService(UpdateService.class, started).create().startCommand(0, 1);
	}

	@Test
	public void upgradeMigratesOnce() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AudioFiles.mp3(tmp.getRoot(), "quay.mp3", "Lanterns on the Quay", "The Velvet Ferns", "Harbour Lights", 1, 40);
		MediaStoreStandIn.install(app, tmp.getRoot());
		PreferenceTools preferences = new PreferenceTools(app);
		// A stored version of "0.9" is older than the installed versionName, which makes the
		// migration run.
		preferences.setVersion("0.9");
		// The address is stored in clear here, as an old version kept it; the migration is
		// expected to encrypt it.
		preferences.setWikiUser("ann@example.org");
		// what a version before 2.0 left: a playlist of a library song and a video song
		SQLiteDatabase old = app.openOrCreateDatabase("pelvazo", 0, null);
		// The old schema is marked version 1, and its tables are filled with one library song, one
		// video song and one playlist.
		old.setVersion(1);
		old.execSQL("CREATE TABLE artists (artist_id INTEGER, artist_name TEXT)");
		old.execSQL("CREATE TABLE albums (album_id INTEGER, album_name TEXT)");
		old.execSQL("CREATE TABLE songs (song_id INTEGER, artist_id INTEGER, album_id INTEGER, title TEXT, file_path TEXT, song_type INTEGER)");
		old.execSQL("CREATE TABLE playlists (playlist_id INTEGER, playlist_name TEXT, playlist_type INTEGER)");
		old.execSQL("CREATE TABLE playlist_songs (playlist_song_id INTEGER, playlist_id INTEGER, song_path TEXT)");
		old.execSQL("INSERT INTO artists VALUES (1, 'The Velvet Ferns')");
		old.execSQL("INSERT INTO albums VALUES (1, 'Harbour Lights')");
		old.execSQL("INSERT INTO songs VALUES (1, 1, 1, 'Lanterns on the Quay', '/music/quay.mp3', 1)");
		old.execSQL("INSERT INTO songs VALUES (2, 1, 1, 'Tidewater', 'youtube://tw01', 4)");
		old.execSQL("INSERT INTO playlists VALUES (1, 'Harbour mix', 2)");
		// The playlist refers to its song by file path, so moving it means finding the library
		// song behind that path.
		old.execSQL("INSERT INTO playlist_songs VALUES (1, 1, '/music/quay.mp3')");
		old.close();
		SQLiteDatabase scrobbles = ScrobbleQueue.openDatabase(app, false);
		// One queued scrobble row; after the upgrade the table must be empty.
		scrobbles.execSQL("INSERT INTO scrobbling (hash, status) VALUES ('h', 'ready2send')");
		scrobbles.close();

		packageReplaced(app);
		// The e-mail still reads back unchanged through LocalUserAccount after it has been moved
		// out of clear text.
		assertEquals("ann@example.org", new LocalUserAccount(app).getEmail());
		// The stored version now equals the installed versionName, which is what keeps a later
		// upgrade from migrating again.
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, preferences.getVersion());
		// The migrated playlist is looked up by name in the media store, and its first member must
		// be the library song its path pointed to.
		Cursor playlist = app.getContentResolver().query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[] { "_id" },
				"name = ?", new String[] { "Harbour mix" }, null);
		playlist.moveToFirst();
		Cursor members = app.getContentResolver().query(MediaStore.Audio.Playlists.Members.getContentUri("external", playlist.getLong(0)),
				new String[] { "title" }, null, null, null);
		members.moveToFirst();
		assertEquals("Lanterns on the Quay", members.getString(0));
		assertEquals(1, VideoLibraryDb.countVideos(app));
		scrobbles = ScrobbleQueue.openDatabase(app, true);
		assertEquals(0, DatabaseUtils.queryNumEntries(scrobbles, "scrobbling"));
		scrobbles.close();

		// A second upgrade must neither add a second video nor spoil the already encrypted e-mail.
		packageReplaced(app);
		assertEquals("ann@example.org", new LocalUserAccount(app).getEmail());
		assertEquals(1, VideoLibraryDb.countVideos(app));
	}

	@Test
	public void aFourPartStoredVersionUpgrades() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		PreferenceTools preferences = new PreferenceTools(app);
		preferences.setVersion("0.9.0.1");
		packageReplaced(app);
		assertEquals(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName, preferences.getVersion());
	}
}
