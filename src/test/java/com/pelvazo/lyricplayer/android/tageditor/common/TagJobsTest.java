package com.pelvazo.lyricplayer.android.tageditor.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.media.album.AlbumArtCache;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.media.album.AlbumArtSource;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;
import com.pelvazo.lyricplayer.android.library.AlbumCursorLoader;
import com.pelvazo.lyricplayer.android.library.ArtistCursorLoader;
import com.pelvazo.lyricplayer.android.library.SongsCursorLoader;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.standin.media.AudioFiles;
import com.pelvazo.standin.media.MediaStoreStandIn;

/**
 * The tag editor's jobs through the classes under its screens, as the screens' save tasks use
 * them: values built as the song, album and artist editors build them, written by TagEditor, the
 * file rescanned through MediaScannerConnection into the media-store stand-in, the session kept
 * in the tags history; the files read back with jaudiotagger.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private Application app;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		MediaStoreStandIn.install(app, AudioFiles.library(tmp.getRoot()));
	}

	private String path(String name) {
		return new File(tmp.getRoot(), name).getAbsolutePath();
	}

	private int songId(String name) {
		Cursor c = MediaStoreQueries.querySongByPath(app, path(name));
		c.moveToFirst();
		int id = c.getInt(0);
		c.close();
		return id;
	}

	private static String column(Cursor c, String name) {
		return c.getString(c.getColumnIndexOrThrow(name));
	}

	/** Runs the main looper until the condition holds (background threads post to it). */
	private static void idleUntil(CountDownLatch latch) throws InterruptedException {
		for (int i = 0; i < 1000 && latch.getCount() > 0; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			latch.await(10, TimeUnit.MILLISECONDS);
		}
		assertEquals("timed out", 0, latch.getCount());
	}

	/** TagEditor.saveTagsAsync as the save tasks call it; "success" or "failure". */
	private static String save(String path, SongInfo2 values) throws InterruptedException {
		final String[] outcome = new String[1];
		final CountDownLatch done = new CountDownLatch(1);
		new TagEditor().saveTagsAsync(path, values, new TagSaveListener() {
			@Override
			public void onSuccess() {
				outcome[0] = "success";
				done.countDown();
			}

			@Override
			public void onFailure() {
				outcome[0] = "failure";
				done.countDown();
			}
		});
		idleUntil(done);
		return outcome[0];
	}

	/** The rescan the save tasks start after a write: a MediaScannerConnection scanning the file. */
	private void rescan(final String path) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		final MediaScannerConnection[] connection = new MediaScannerConnection[1];
		connection[0] = new MediaScannerConnection(app, new MediaScannerConnection.MediaScannerConnectionClient() {
			@Override
			public void onMediaScannerConnected() {
				connection[0].scanFile(path, null);
			}

			@Override
			public void onScanCompleted(String scanned, Uri uri) {
				connection[0].disconnect();
				done.countDown();
			}
		});
		connection[0].connect();
		idleUntil(done);
	}

	private static Tag tags(String path) throws Exception {
		return AudioFileIO.read(new File(path)).getTag();
	}

	private static ArrayList<String> column(Cursor c, String name, ArrayList<String> into) {
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			into.add(column(c, name));
		}
		c.close();
		return into;
	}

	@Test
	public void job1_editASong() throws Exception {
		int id = songId("one.mp3");
		// as SongActivity.discardChanges builds it: the genre goes in the comment, the track in the genre
		SongInfo2 values = new SongInfo2();
		values.setTitle("Daybreak");
		values.setArtist("Alpha Band & Friends");
		values.setAlbum("Morning Live");
		values.setComment("Jazz");
		values.setGenre("7");
		values.setYear("1999");
		assertEquals("success", save(path("one.mp3"), values));
		rescan(path("one.mp3"));

		Tag tag = tags(path("one.mp3"));
		assertEquals("Daybreak", tag.getFirst(FieldKey.TITLE));
		assertEquals("Alpha Band & Friends", tag.getFirst(FieldKey.ARTIST));
		assertEquals("Morning Live", tag.getFirst(FieldKey.ALBUM));
		assertEquals("Jazz", tag.getFirst(FieldKey.GENRE));
		assertEquals("7", tag.getFirst(FieldKey.TRACK));
		assertEquals("1999", tag.getFirst(FieldKey.YEAR));

		Cursor song = MediaStoreQueries.querySongById(app, id);
		song.moveToFirst();
		assertEquals("Daybreak", column(song, "title"));
		assertEquals("Alpha Band & Friends", column(song, "artist"));
		assertEquals("Morning Live", column(song, "album"));
		assertEquals(7, song.getInt(song.getColumnIndexOrThrow("track")));
		assertEquals(1999, song.getInt(song.getColumnIndexOrThrow("year")));
		song.close();
		assertTrue(column(new SongsCursorLoader(app, 0, 0, 0).loadInBackground(), "title", new ArrayList<String>())
				.contains("Daybreak"));
		// the song editor's details page shows the genre read from the file
		assertEquals("Jazz", TagEditor.readTitle(path("one.mp3")));
	}

	@Test
	public void job2_editAnAlbum() throws Exception {
		// as AlbumActivity.discardChanges builds it, written to each of the album's songs
		SongInfo2 values = new SongInfo2();
		values.setArtist("Gamma");
		values.setAlbum("Dawn");
		values.setComment("Ambient");
		values.setYear("2001");
		Cursor paths = MediaStoreQueries.queryAlbumSongPaths(app, albumIdOf("one.mp3"));
		assertEquals(2, paths.getCount());
		for (paths.moveToFirst(); !paths.isAfterLast(); paths.moveToNext()) {
			assertEquals("success", save(paths.getString(1), values));
			rescan(paths.getString(1));
			// the song types picked on the details page (music and ringtone), as AlbumTagSaveTask stores them
			MediaStoreQueries.updateSongFlags(app, paths.getInt(0), false, true, false, false, true);
		}
		paths.close();

		for (String name : new String[] { "one.mp3", "two.mp3" }) {
			Tag tag = tags(path(name));
			assertEquals("Gamma", tag.getFirst(FieldKey.ARTIST));
			assertEquals("Dawn", tag.getFirst(FieldKey.ALBUM));
			assertEquals("Ambient", tag.getFirst(FieldKey.GENRE));
			assertEquals("2001", tag.getFirst(FieldKey.YEAR));
		}
		assertEquals("Beta Trio", tags(path("three.mp3")).getFirst(FieldKey.ARTIST));
		assertEquals(Arrays.asList("Dawn", "Evening"),
				column(new AlbumCursorLoader(app, 0).loadInBackground(), "album", new ArrayList<String>()));
		Cursor song = MediaStoreQueries.querySongById(app, songId("two.mp3"));
		song.moveToFirst();
		assertEquals(1, song.getInt(song.getColumnIndexOrThrow("is_ringtone")));
		assertEquals("Second Wind", column(song, "title"));
		song.close();
	}

	private int albumIdOf(String name) {
		Cursor c = MediaStoreQueries.querySongByPath(app, path(name));
		c.moveToFirst();
		int id = c.getInt(c.getColumnIndexOrThrow("album_id"));
		c.close();
		return id;
	}

	@Test
	public void job3_editAnArtist() throws Exception {
		Cursor song = MediaStoreQueries.querySongById(app, songId("one.mp3"));
		song.moveToFirst();
		int artist = song.getInt(song.getColumnIndexOrThrow("artist_id"));
		song.close();
		// as ArtistActivity.discardChanges builds it: the name, and the genre in the comment
		SongInfo2 values = new SongInfo2();
		values.setArtist("Alpha Orchestra");
		values.setComment("Classical");
		Cursor paths = MediaStoreQueries.queryArtistSongPaths(app, artist);
		assertEquals(2, paths.getCount());
		for (paths.moveToFirst(); !paths.isAfterLast(); paths.moveToNext()) {
			assertEquals("success", save(paths.getString(1), values));
			rescan(paths.getString(1));
		}
		paths.close();

		assertEquals("Alpha Orchestra", tags(path("two.mp3")).getFirst(FieldKey.ARTIST));
		assertEquals("Classical", tags(path("two.mp3")).getFirst(FieldKey.GENRE));
		assertEquals("Second Wind", tags(path("two.mp3")).getFirst(FieldKey.TITLE));
		assertTrue(column(new ArtistCursorLoader(app).loadInBackground(), "artist", new ArrayList<String>())
				.contains("Alpha Orchestra"));
		// the artist editor's genre line, read from the artist's files
		song = MediaStoreQueries.querySongById(app, songId("one.mp3"));
		song.moveToFirst();
		int newArtist = song.getInt(song.getColumnIndexOrThrow("artist_id"));
		song.close();
		assertEquals("Classical", TrackPathLoader.joinNames(new TrackPathLoader(app, 1).doInBackground(newArtist)));
	}

	@Test
	public void job4_albumArtFromAnImageFile() throws Exception {
		File image = tmp.newFile("cover.png");
		Bitmap picked = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		picked.eraseColor(Color.RED);
		try (FileOutputStream out = new FileOutputStream(image)) {
			picked.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		Bitmap art;
		try (FileInputStream in = new FileInputStream(image)) {
			art = BitmapFactory.decodeStream(in);
		}
		assertNotNull(art);

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AlbumArtCache cache = new DataCacheManager(null, app, new PreferenceTools(app)).getAlbumArtCache();
		// as AlbumActivity.discardChanges stores the album's custom art (artist, album)
		final CountDownLatch stored = new CountDownLatch(1);
		cache.putCustom(new AlbumArtRequest("Alpha Band", "Morning", null, 0, 0,
				(request, type, bitmap, from, exported) -> stored.countDown()), art);
		idleUntil(stored);

		// the lookup the art pages and lists make (custom art first, then the library)
		final Object[] result = new Object[2];
		final CountDownLatch shown = new CountDownLatch(1);
		Bitmap cached = cache.loadBitmap(new AlbumArtRequest(0, "Alpha Band", "Morning", null, 0, 0, false,
				1 | AlbumArtSource.CUSTOM.flag | AlbumArtSource.LIBRARY.flag, (request, type, bitmap, from, exported) -> {
					result[0] = bitmap;
					result[1] = from;
					shown.countDown();
				}, true));
		if (cached == null) {
			idleUntil(shown);
		} else {
			result[0] = cached;
			result[1] = AlbumArtSource.CUSTOM;
		}
		assertNotNull(result[0]);
		assertSame(AlbumArtSource.CUSTOM, result[1]);
		assertEquals(Color.RED, ((Bitmap) result[0]).getPixel(10, 10));
	}

	@Test
	public void job5_historyAndUnreadableFile() throws Exception {
		SongInfo2 values = new SongInfo2();
		values.setTitle("Daybreak");
		assertEquals("success", save(path("one.mp3"), values));
		// as SongTagSaveCallback records it
		SessionHistory history = new SessionHistory();
		assertTrue(history.open(app));
		ArrayList<TagFieldInfo> changes = new ArrayList<TagFieldInfo>();
		changes.add(new TagFieldInfo("First Light", "Daybreak", 3));
		changes.add(new TagFieldInfo("", "7", 5));
		assertTrue(history.saveSession("Alpha Band", "Morning", "Daybreak", songId("one.mp3"), 2, changes));
		history.close();

		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("tags_history").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT s.song, s.entity_type, c.field_type, c.old_value, c.new_value"
				+ " FROM sessions s JOIN changes c ON c.session_id = s._id ORDER BY c._id", null);
		assertEquals(2, c.getCount());
		c.moveToFirst();
		assertEquals("Daybreak", c.getString(0));
		assertEquals(2, c.getInt(1));
		assertEquals(3, c.getInt(2));
		assertEquals("First Light", c.getString(3));
		assertEquals("Daybreak", c.getString(4));
		c.moveToNext();
		assertEquals("", c.getString(3));
		assertEquals("7", c.getString(4));
		c.close();
		db.close();

		// a file that can't be read: the save reports a failure (the editors show error_saving_tag)
		File bad = tmp.newFile("bad.mp3");
		try (FileOutputStream out = new FileOutputStream(bad)) {
			out.write("not audio".getBytes("UTF-8"));
		}
		assertEquals("failure", save(bad.getPath(), values));
		assertFalse(TagEditor.readTitle(bad.getPath()) != null);
	}
}
