/*
 * Exercises the tag editor's song, album and artist screens inside a real MainTabbedActivity.
 * setUp starts ApiStandIn, mounts external storage, and writes the sample songs plus a broken.mp3
 * of plain text into a temporary folder. It then installs MediaStoreStandIn over that folder
 * before building the activity. Each test opens an editor page through the view pager, fills
 * fields with type and pick, and presses save. It then checks the files with jaudiotagger, the
 * media store rows and loaders, and the tags_history database. Saving and rescanning run on other
 * threads, so the helpers advance the main looper in small steps with short real sleeps in
 * between.
 */
package com.pelvazo.lyricplayer.android.tageditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.media.album.AlbumArtRequest;
import com.pelvazo.common.media.album.AlbumArtSource;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.library.AlbumCursorLoader;
import com.pelvazo.lyricplayer.android.library.ArtistCursorLoader;
import com.pelvazo.lyricplayer.android.lyricart.ui.DialogGetImage;
import com.pelvazo.lyricplayer.android.tageditor.activity.AlbumActivity;
import com.pelvazo.lyricplayer.android.tageditor.activity.ArtistActivity;
import com.pelvazo.lyricplayer.android.tageditor.activity.SongActivity;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;
import com.pelvazo.lyricplayer.android.viewpager.ViewPagerFragment;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.media.AudioFiles;
import com.pelvazo.standin.media.MediaStoreStandIn;

/**
 * The tag editor's jobs on its screens, opened as the library's "Edit tags" item opens them, on
 * the library of the media-store stand-in: the fields typed and picked, the save button pressed;
 * the files read back with jaudiotagger, the library and the tags history looked at after.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TagEditorScreensTest {

	/**
	 * Holds the sample files; each test gets a new folder.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * The running application, used for preferences, strings, the data cache and database paths.
	 */
	private LyricPlayerLib app;
	/**
	 * The activity the editors are shown in; setup() takes it through create, start and resume.
	 */
	private MainTabbedActivity main;

	@Before
	public void setUp() throws Exception {
		ApiStandIn.start();
		ApiStandIn.reset();
		app = (LyricPlayerLib) RuntimeEnvironment.getApplication();
		app.getPreferences().markOnboardingShown();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		AudioFiles.library(tmp.getRoot());
		// broken.mp3 holds the nine bytes of "not audio"; the job5 tests use it to check that a
		// failed write is reported and leaves the file at that length.
		try (FileOutputStream out = new FileOutputStream(new File(tmp.getRoot(), "broken.mp3"))) {
			out.write("not audio".getBytes("UTF-8"));
		}
		// Installed only after every file, broken.mp3 included, is in the folder, since the tests
		// look each of them up by path in the media store.
		MediaStoreStandIn.install(app, tmp.getRoot());
		main = Robolectric.buildActivity(MainTabbedActivity.class).setup().get();
		// Gives the activity's startup work time to finish before a test opens an editor.
		idle(1000);
	}

	/**
	 * Advances the main looper in 50 ms steps and sleeps 5 ms of real time after each, so
	 * background threads can post work that the next step then runs. The loop runs while done <=
	 * ms, so idle(100) makes three steps (done = 0, 50, 100), which is 150 ms of looper time.
	 */
	private void idle(long ms) {
		for (long done = 0; done <= ms; done += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
		}
	}

	/** Opens the editor as the library's "Edit tags" item does. */
	private void open(ViewPagerFragment editor) {
		main.getViewPagerManager().addPage(editor);
		idle(1000);
		// The editor must be the current page, or the view lookups below would read another
		// fragment.
		assertSame(editor, main.getViewPagerManager().getViewPagerFragment());
	}

	/** Presses save and waits (the files are written and rescanned on other threads) until the editor is gone. */
	private void save(ViewPagerFragment editor) {
		// the buttons show in the bottom area under the editor's pages
		assertTrue(main.findViewById(R.id.tagSave).isShown());
		main.findViewById(R.id.tagSave).performClick();
		// Polls at most 200 times; each idle(100) is three looper steps and about 15 ms of sleep.
		// It stops as soon as the editor is no longer the current page.
		for (int i = 0; i < 200 && main.getViewPagerManager().getViewPagerFragment() == editor; i++) {
			idle(100);
		}
		// If the editor is still current after polling, the save never finished; isFinishing then
		// confirms that the activity itself stayed open.
		assertFalse("editor still open", main.getViewPagerManager().getViewPagerFragment() == editor);
		assertFalse(main.isFinishing());
	}

	/**
	 * Finds the view with this id on the given page of the editor, asserting that it exists so a
	 * wrong id fails here rather than as a NullPointerException later.
	 */
	private static View view(ViewPagerFragment editor, int page, int id) {
		View v = editor.getFragmentAt(page).getView().findViewById(id);
		assertNotNull(v);
		return v;
	}

	/**
	 * Sets the text directly on the field, with no key events, as the save reads the field's
	 * current text.
	 */
	private static void type(ViewPagerFragment editor, int page, int id, String text) {
		((TextView) view(editor, page, id)).setText(text);
	}

	/** Presses the button and picks the item of the list it shows. */
	private void pick(ViewPagerFragment editor, int page, int button, String item) {
		view(editor, page, button).performClick();
		idle(100);
		// The latest alert dialog is the list the button opened. The item is looked up by its
		// shown text, so a missing item fails with its name as the message.
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		int index = Arrays.asList(dialog.getItems()).indexOf(item);
		assertTrue(item, index >= 0);
		dialog.clickOnItem(index);
		idle(100);
	}

	private String path(String name) {
		return new File(tmp.getRoot(), name).getAbsolutePath();
	}

	/**
	 * Finds the song's id by its absolute path, then queries the row again by that id. Each query
	 * must return a row. The returned cursor is positioned on the first row and the caller must
	 * close it.
	 */
	private Cursor song(String name) {
		Cursor c = MediaStoreQueries.querySongByPath(app, path(name));
		assertTrue(c.moveToFirst());
		int id = c.getInt(0);
		c.close();
		c = MediaStoreQueries.querySongById(app, id);
		assertTrue(c.moveToFirst());
		return c;
	}

	/**
	 * Reads one integer column of the song's row and closes the cursor, for example
	 * number("one.mp3", "album_id").
	 */
	private int number(String name, String column) {
		Cursor c = song(name);
		int value = c.getInt(c.getColumnIndexOrThrow(column));
		c.close();
		return value;
	}

	private Tag tags(String name) throws Exception {
		return AudioFileIO.read(new File(path(name))).getTag();
	}

	/**
	 * Collects the named column from every row in order and closes the cursor, so the cursor
	 * cannot be used afterwards.
	 */
	private static ArrayList<String> column(Cursor c, String name) {
		ArrayList<String> values = new ArrayList<String>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			values.add(c.getString(c.getColumnIndexOrThrow(name)));
		}
		c.close();
		return values;
	}

	/** The changes of the latest saved session of this kind, "field:old>new", in field order. */
	private ArrayList<String> history(int entityType, int entityId) {
		// Opens the history database read-only. The subquery picks the highest sessions _id for
		// this entity type and id, which is the latest session. Its changes are sorted by
		// field_type and formatted as, for example, "3:First Light>Daybreak"; an old value that is
		// empty gives "2:>Jazz".
		SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("tags_history").getPath(), null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor c = db.rawQuery("SELECT field_type, old_value, new_value FROM changes WHERE session_id ="
				+ " (SELECT MAX(_id) FROM sessions WHERE entity_type = ? AND entity_id = ?) ORDER BY field_type",
				new String[] { Integer.toString(entityType), Integer.toString(entityId) });
		ArrayList<String> changes = new ArrayList<String>();
		for (c.moveToFirst(); !c.isAfterLast(); c.moveToNext()) {
			changes.add(c.getInt(0) + ":" + c.getString(1) + ">" + c.getString(2));
		}
		c.close();
		db.close();
		return changes;
	}

	@Test
	public void job1_editASong() throws Exception {
		// The media store id of one.mp3; it is also the entity id under which the history is
		// looked up.
		int id = number("one.mp3", "_id");
		SongActivity editor = new SongActivity();
		editor.setSongId(id);
		open(editor);
		// the basic page shows the song's title, artist and album
		assertEquals("First Light", ((TextView) view(editor, 0, R.id.song)).getText().toString());
		type(editor, 0, R.id.song, "Daybreak");
		type(editor, 0, R.id.artist, "Alpha Orchestra");
		type(editor, 0, R.id.album, "Morning Live");
		// the details page: the genre from the list, track and year
		pick(editor, 2, R.id.change_genre, "Jazz");
		assertEquals("Jazz", ((TextView) view(editor, 2, R.id.genre)).getText().toString());
		// The track starts as "1", which is the old value in the "5:1>7" history entry.
		assertEquals("1", ((TextView) view(editor, 2, R.id.track)).getText().toString());
		type(editor, 2, R.id.track, "7");
		type(editor, 2, R.id.year, "1999");
		save(editor);

		Tag tag = tags("one.mp3");
		assertEquals("Daybreak", tag.getFirst(FieldKey.TITLE));
		assertEquals("Alpha Orchestra", tag.getFirst(FieldKey.ARTIST));
		assertEquals("Morning Live", tag.getFirst(FieldKey.ALBUM));
		assertEquals("Jazz", tag.getFirst(FieldKey.GENRE));
		assertEquals("7", tag.getFirst(FieldKey.TRACK));
		assertEquals("1999", tag.getFirst(FieldKey.YEAR));
		// the library shows them
		Cursor row = song("one.mp3");
		assertEquals("Daybreak", row.getString(row.getColumnIndexOrThrow("title")));
		assertEquals("Alpha Orchestra", row.getString(row.getColumnIndexOrThrow("artist")));
		assertEquals("Morning Live", row.getString(row.getColumnIndexOrThrow("album")));
		assertEquals(7, row.getInt(row.getColumnIndexOrThrow("track")));
		assertEquals(1999, row.getInt(row.getColumnIndexOrThrow("year")));
		row.close();
		// The artist loader must list the new name, which shows that the library was updated after
		// the rescan.
		assertTrue(column(new ArtistCursorLoader(app).loadInBackground(), "artist").contains("Alpha Orchestra"));
		// job 5: the save is in the tags history with the old and new values (field indexes of TagFieldInfo)
		assertEquals(Arrays.asList("0:Morning>Morning Live", "1:Alpha Band>Alpha Orchestra", "2:>Jazz",
				"3:First Light>Daybreak", "5:1>7", "6:0>1999"), history(2, id));
	}

	@Test
	public void job2_editAnAlbum() throws Exception {
		// The album of one.mp3. The checks below expect one.mp3 and two.mp3 to change and
		// three.mp3 not to, so the album holds the first two.
		int albumId = number("one.mp3", "album_id");
		AlbumActivity editor = new AlbumActivity();
		editor.setAlbumId(albumId);
		open(editor);
		assertEquals("Morning", ((TextView) view(editor, 0, R.id.album)).getText().toString());
		type(editor, 0, R.id.album, "Dawn");
		type(editor, 0, R.id.artist, "Gamma");
		pick(editor, 2, R.id.change_genre, "Ambient");
		type(editor, 2, R.id.year, "2001");
		// the details page's song types: ringtone besides music, for the album's songs
		view(editor, 2, R.id.change_song_type).performClick();
		idle(100);
		AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
		// Item 4 is the one that the text check below reads as the ringtone type, added alongside
		// music.
		shadowOf(types).clickOnItem(4);
		// The choices take effect only when the positive button is pressed.
		types.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(100);
		assertEquals(app.getString(StringResources.music) + " | " + app.getString(StringResources.song_type_ringtone),
				((TextView) view(editor, 2, R.id.song_type)).getText().toString());
		save(editor);

		for (String name : new String[] { "one.mp3", "two.mp3" }) {
			Tag tag = tags(name);
			assertEquals("Dawn", tag.getFirst(FieldKey.ALBUM));
			assertEquals("Gamma", tag.getFirst(FieldKey.ARTIST));
			assertEquals("Ambient", tag.getFirst(FieldKey.GENRE));
			assertEquals("2001", tag.getFirst(FieldKey.YEAR));
			assertEquals(1, number(name, "is_ringtone"));
			assertEquals(1, number(name, "is_music"));
		}
		// two.mp3 keeps its own title, so only album-level fields were written to it.
		assertEquals("Second Wind", tags("two.mp3").getFirst(FieldKey.TITLE));
		// three.mp3 is outside the album, so its album name and ringtone flag stay as they were.
		assertEquals("Evening", tags("three.mp3").getFirst(FieldKey.ALBUM));
		assertEquals(0, number("three.mp3", "is_ringtone"));
		ArrayList<String> albums = column(new AlbumCursorLoader(app, 0).loadInBackground(), "album");
		assertTrue(albums.contains("Dawn"));
		assertFalse(albums.contains("Morning"));
		// Entity type 0 is an album; the history is keyed by the album id.
		assertEquals(Arrays.asList("0:Morning>Dawn", "1:Alpha Band>Gamma", "6:0>2001"), history(0, albumId));
	}

	@Test
	public void job3_editAnArtist() throws Exception {
		// The artist of one.mp3; both one.mp3 and two.mp3 are expected to belong to it, and
		// three.mp3 not.
		int artistId = number("one.mp3", "artist_id");
		ArtistActivity editor = new ArtistActivity();
		editor.setArtistId(artistId);
		open(editor);
		assertEquals("Alpha Band", ((TextView) view(editor, 0, R.id.artist)).getText().toString());
		type(editor, 0, R.id.artist, "Alpha Orchestra");
		pick(editor, 0, R.id.change_genre, "Classical");
		save(editor);

		for (String name : new String[] { "one.mp3", "two.mp3" }) {
			assertEquals("Alpha Orchestra", tags(name).getFirst(FieldKey.ARTIST));
			assertEquals("Classical", tags(name).getFirst(FieldKey.GENRE));
		}
		// The album of two.mp3 is left as it was; only the artist's fields were written.
		assertEquals("Morning", tags("two.mp3").getFirst(FieldKey.ALBUM));
		assertEquals("Beta Trio", tags("three.mp3").getFirst(FieldKey.ARTIST));
		ArrayList<String> artists = column(new ArtistCursorLoader(app).loadInBackground(), "artist");
		assertTrue(artists.contains("Alpha Orchestra"));
		assertFalse(artists.contains("Alpha Band"));
		// Entity type 1 is an artist; this save recorded only the name change.
		assertEquals(Arrays.asList("1:Alpha Band>Alpha Orchestra"), history(1, artistId));
	}

	@Test
	public void job4_albumArtFromAnImageFile() throws Exception {
		SongActivity editor = new SongActivity();
		editor.setSongId(number("one.mp3", "_id"));
		open(editor);
		// the picture picked (DialogGetImage hands the art page the image it read from the file)
		Bitmap picked = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		picked.eraseColor(Color.RED);
		Bundle result = new Bundle();
		// The key is the canonical class name plus ".image". assertSame below shows it is the key
		// that DialogGetImage.getImageArgument reads.
		result.putParcelable(DialogGetImage.class.getCanonicalName() + ".image", picked);
		assertSame(picked, DialogGetImage.getImageArgument(result));
		((ResultCallback) editor.getFragmentAt(1)).onResult(1, Activity.RESULT_OK, result);
		idle(100);
		ImageView shown = (ImageView) view(editor, 1, R.id.music_album_art);
		// The art page shows the very bitmap it was handed, not a copy.
		assertSame(picked, ((BitmapDrawable) shown.getDrawable()).getBitmap());
		// The art source view becomes visible once an image has been set.
		assertEquals(View.VISIBLE, view(editor, 1, R.id.album_art_source).getVisibility());
		save(editor);

		// the song's art is the custom art from now on
		final Object[] art = new Object[2];
		// Asks the album art cache for the song's art with the CUSTOM flag in the source mask. The
		// callback stores the bitmap and the source it came from into art.
		app.requireDataCache().getAlbumArtCache().loadBitmap(new AlbumArtRequest(number("one.mp3", "album_id"), "Alpha Band",
				"Morning", "First Light", 0, 0, false, 1 | AlbumArtSource.CUSTOM.flag, (request, type, bitmap, from, exported) -> {
					art[0] = bitmap;
					art[1] = from;
				}, true));
		// Waits at most 100 rounds of idle(50), two looper steps each, for the callback to report
		// a source.
		for (int i = 0; i < 100 && art[1] == null; i++) {
			idle(50);
		}
		assertSame(AlbumArtSource.CUSTOM, art[1]);
		// A red pixel shows that the stored art has the content of the picked image.
		assertEquals(Color.RED, ((Bitmap) art[0]).getPixel(10, 10));
	}

	@Test
	public void job5_unreadableFile() throws Exception {
		SongActivity editor = new SongActivity();
		editor.setSongId(number("broken.mp3", "_id"));
		open(editor);
		type(editor, 0, R.id.song, "Anything");
		save(editor);
		// The failed write is reported with the error toast, while save still sees the editor
		// close.
		assertEquals(app.getString(StringResources.error_saving_tag), ShadowToast.getTextOfLatestToast());
		// The file still has its nine bytes, so nothing was written to it.
		assertEquals("not audio".length(), new File(path("broken.mp3")).length());
	}

	@Test
	public void job4_defaultArtAfterAPickedImage() throws Exception {
		SongActivity editor = new SongActivity();
		editor.setSongId(number("one.mp3", "_id"));
		open(editor);
		Bitmap picked = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		Bundle result = new Bundle();
		result.putParcelable(DialogGetImage.class.getCanonicalName() + ".image", picked);
		((ResultCallback) editor.getFragmentAt(1)).onResult(1, Activity.RESULT_OK, result);
		idle(100);
		// After an image has been picked, choosing the default art from the change list must drop
		// the picked bitmap from the view.
		pick(editor, 1, R.id.change, app.getString(StringResources.default_album_art));
		ImageView shown = (ImageView) view(editor, 1, R.id.music_album_art);
		assertFalse(shown.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) shown.getDrawable()).getBitmap() == picked);
	}

	@Test
	public void job5_unreadableFileOfAnArtist() throws Exception {
		ArtistActivity editor = new ArtistActivity();
		// The artist of broken.mp3, so the artist save has to write that unreadable file.
		editor.setArtistId(number("broken.mp3", "artist_id"));
		open(editor);
		type(editor, 0, R.id.artist, "Anyone");
		save(editor);
		assertEquals(app.getString(StringResources.error_saving_tag), ShadowToast.getTextOfLatestToast());
		// the saving progress is gone with the editor
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void job2_leaveWhileAFileIsRescanned() throws Exception {
		AlbumActivity editor = new AlbumActivity();
		editor.setAlbumId(number("one.mp3", "album_id"));
		open(editor);
		type(editor, 0, R.id.album, "Dawn");
		// the rescan of the first file written waits for the media store while the editor is left
		Object store = ShadowContentResolver.getProvider(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
		synchronized (store) {
			main.findViewById(R.id.tagSave).performClick();
			idle(1000);
			// The editor is left while the write is still held up.
			main.getViewPagerManager().goBack(editor);
			idle(1000);
			assertFalse(editor.isAdded());
		}
		// Once the lock is released, the held-up work finishes with the editor already gone; the
		// test passes if nothing fails.
		idle(1000);
	}
}
