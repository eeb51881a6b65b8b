/*
 * Drives the app's music library through its screens under Robolectric, the way a user would.
 * setUp writes three tagged MP3s into a temporary folder, serves them as the media store through
 * MediaStoreStandIn, resets the player's static status, then creates and binds the PelvaZoMPD
 * service before MainTabbedActivity starts, so the activity's binding finds it. Tests open the
 * library from the side menu, switch pages with page, and act on list rows found by their first
 * text through row, click, menu and pick. Each action ends in idle, which advances the main looper
 * frame by frame and hands started service intents to the player, so assertions run on a settled
 * screen.
 */
package com.pelvazo.lyricplayer.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.view.AbsImageView;
import com.pelvazo.host.MediaScannerShadow;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.common.model.SongsPlayQueueInfo;
import com.pelvazo.lyricplayer.android.community.SongSearchResultsActivity;
import com.pelvazo.lyricplayer.android.search.LyricsSearchActivity;
import com.pelvazo.lyricplayer.android.search.MediaSearchActivity;
import com.pelvazo.lyricplayer.android.search.MediaSearchSuggestionProvider;
import com.pelvazo.lyricplayer.android.service.PelvaZoMPD;
import com.pelvazo.lyricplayer.android.telstra.BigPondRssActivity;
import com.pelvazo.lyricplayer.android.views.AlbumArtView;
import com.pelvazo.lyricplayer.resources.StringCountIds;
import com.pelvazo.lyricplayer.resources.StringResources;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.media.AudioFiles;
import com.pelvazo.standin.media.MediaStoreStandIn;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileWriter;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The library's jobs on the app's screens, as a user does them: the side menu's music library, its
 * pages and rows, the rows' menus and dialogs; on a folder of three songs (First Light, with its
 * album's cover, and Second Wind of Morning by Alpha Band, Third Rail of Evening by Beta Trio)
 * served by the media-store stand-in, with the player service running.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MediaScannerShadow.class)
// the cover is decoded as RGB_565, which the legacy graphics can't draw
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LibraryScreensTest {

	/**
	 * A new folder for each test, removed afterwards, so a file one test deletes or adds never
	 * reaches the next.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private LyricPlayerLib app;
	/**
	 * Kept so that idle can deliver start commands to the same service instance whose binder the
	 * activity uses.
	 */
	private ServiceController<PelvaZoMPD> player;
	/**
	 * Kept for newIntent, which hands search, suggestion and view intents to the running activity
	 * as the system would.
	 */
	private ActivityController<MainTabbedActivity> screen;
	private MainTabbedActivity main;

	@Before
	public void setUp() throws Exception {
		// ApiStandIn is started before the activity is built, and reset right after, so the data
		// each test sees does not depend on which test ran before.
		ApiStandIn.start();
		// the stand-in's data as loaded (tests share it: a system message another test put there would show over these screens)
		ApiStandIn.reset();
		app = (LyricPlayerLib) RuntimeEnvironment.getApplication();
		// Set before the activity is created, so the activity reads it at its start.
		app.getPreferences().markOnboardingShown();
		// Storage must report mounted before the media store is installed and the screens query
		// it.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// songs of a minute or more, so that what plays stays put while the screens are used
		File music = tmp.newFolder("music");
		AudioFiles.mp3(music, "one.mp3", "First Light", "Alpha Band", "Morning", 1, 2300);
		AudioFiles.cover(new File(music, "one.mp3"));
		AudioFiles.mp3(music, "two.mp3", "Second Wind", "Alpha Band", "Morning", 2, 2400);
		AudioFiles.mp3(music, "three.mp3", "Third Rail", "Beta Trio", "Evening", 1, 2500);
		// Serves the folder's three songs as the media store; a test that writes more files calls
		// this again to include them.
		MediaStoreStandIn.install(app, music);
		// a new process: the player's status starts empty (tests share one JVM)
		java.lang.reflect.Field status = com.pelvazo.common.media.MPDController.class.getDeclaredField("currentStatus");
		status.setAccessible(true);
		status.set(null, new MPDStatus());
		// The service is created and its binder registered with the application's shadow before
		// the activity is set up; bindService to PelvaZoMPD then connects to this instance instead
		// of finding no service.
		player = Robolectric.buildService(PelvaZoMPD.class).create();
		IBinder binder = player.get().onBind(new Intent(app, PelvaZoMPD.class));
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PelvaZoMPD.class), binder);
		screen = Robolectric.buildActivity(MainTabbedActivity.class).setup();
		main = screen.get();
		// setup() only brings the activity to resumed; this second of app clock lets posted work
		// and the first layouts finish before any test acts.
		idle(1000);
	}

	/**
	 * Lets ms of the app's clock pass, frame by frame (drawn, so pagers settle); services the app
	 * starts get their commands, as the system gives them.
	 */
	private void idle(long ms) {
		// The loop runs while done is at most ms, so ms / 50 + 1 frames pass: idle(1000) advances
		// the clock by 1050 ms in 21 steps, and idle(50) by 100 ms in two.
		for (long done = 0; done <= ms; done += 50) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			// No drawing while main is still null; the service loop below still runs.
			if (main != null) {
				View screen = main.getWindow().getDecorView();
				// createBitmap rejects a zero width or height, so a window not yet laid out is
				// drawn into a 1 by 1 bitmap.
				screen.draw(new Canvas(Bitmap.createBitmap(Math.max(1, screen.getWidth()), Math.max(1, screen.getHeight()),
						Bitmap.Config.ARGB_8888)));
			}
			Intent intent;
			// Robolectric only records startService calls; here each one aimed at PelvaZoMPD is
			// run on the player as a start command (flags 0, start id 1), and any other started
			// intent is taken off the list and dropped.
			while ((intent = shadowOf(app).getNextStartedService()) != null) {
				if (intent.getComponent() != null && PelvaZoMPD.class.getName().equals(intent.getComponent().getClassName())) {
					player.withIntent(intent).startCommand(0, 1);
				}
			}
			// A few real milliseconds each frame give work on other threads time to progress; the
			// tests' five-second wall-clock waits count against this real time, not the looper's
			// clock.
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
			}
		}
	}

	/**
	 * Opens the side navigation and clicks its music library entry, then returns the fragment the
	 * view pager shows, cast to the library; the cast fails if another screen is on top.
	 */
	private ViewPagerFragmentMyMusic openLibrary() {
		main.getSideMenuHelper().openSideNav();
		main.findViewById(R.id.side_navigate_music_library).performClick();
		idle(1000);
		return (ViewPagerFragmentMyMusic) main.getViewPagerManager().getViewPagerFragment();
	}

	/**
	 * Selects the page by its class's canonical name and fails unless the fragment then shown is
	 * of that class; the returned list is the page's android.R.id.list.
	 */
	private ListView page(ViewPagerFragmentMyMusic library, Class<? extends Fragment> page) {
		library.selectPage(page.getCanonicalName(), null);
		idle(500);
		Fragment shown = library.getCurrentFragment();
		assertTrue(String.valueOf(shown), page.isInstance(shown));
		return (ListView) shown.getView().findViewById(android.R.id.list);
	}

	/** The first text of each row, headers too. */
	private static ArrayList<String> rows(ListView list) {
		// Only the children laid out on screen are read, so rows scrolled out of view are missing;
		// a row without text1 adds null, which keeps positions aligned with getChildAt.
		ArrayList<String> texts = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(R.id.text1);
			texts.add(text != null ? text.getText().toString() : null);
		}
		return texts;
	}

	private View row(ListView list, String text) {
		// indexOf finds the first row with that text, so of two equal rows only the upper one can
		// be reached.
		int index = rows(list).indexOf(text);
		assertTrue(text + " in " + rows(list), index >= 0);
		return list.getChildAt(index);
	}

	private void click(ListView list, String text) {
		View row = row(list, text);
		// The child index is converted to an adapter position, which differs once a header or a
		// scroll offsets the list.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
		idle(1000);
	}

	/** Opens the row's menu (its menu button) and picks the item. */
	private void menu(ListView list, String text, int item) {
		// The row's menu button opens an AlertDialog; 200 ms of clock lets it show before pick
		// reads the latest dialog.
		row(list, text).findViewById(R.id.extra_btn).performClick();
		idle(200);
		pick(app.getString(item));
	}

	/** Picks the item of the list the latest dialog shows (a menu's items are menu items, named by their title). */
	private void pick(String item) {
		// Only the most recently shown AlertDialog is searched, so a dialog opened since the
		// wanted one hides it.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListAdapter items = dialog.getListView().getAdapter();
		ArrayList<String> names = new ArrayList<String>();
		for (int i = 0; i < items.getCount(); i++) {
			// Items are compared as strings; menu items turn into their titles, and plain entries
			// such as playlist names into their own text.
			names.add(String.valueOf(items.getItem(i)));
		}
		assertTrue(item + " in " + names, names.contains(item));
		// The first item whose name matches is clicked, by its index in the adapter.
		shadowOf(dialog).clickOnItem(names.indexOf(item));
		idle(1000);
	}

	private Fragment top() {
		// The fragment pushed last, such as an opened album or search results, which is not the
		// page selected inside the library.
		return main.getViewPagerManager().getTopFragment();
	}

	/**
	 * Pages sort their rows by name under a leading shuffle row; opening the Morning album shows
	 * only its two songs, and its header cover is loaded from the cover written beside one.mp3.
	 */
	@Test
	public void job1_browseSongsAlbumsAndArtistsAndOpenAnAlbum() throws Exception {
		ViewPagerFragmentMyMusic library = openLibrary();
		assertEquals(Arrays.asList("Shuffle all songs", "Alpha Band", "Beta Trio"), rows(page(library, ArtistsListActivity.class)));
		assertEquals(Arrays.asList("Shuffle all songs", "First Light", "Second Wind", "Third Rail"),
				rows(page(library, SongsListActivity.class)));
		ListView albums = page(library, AlbumsListActivity.class);
		assertEquals(Arrays.asList("Shuffle all songs", "Evening", "Morning"), rows(albums));

		click(albums, "Morning");
		Fragment album = top();
		assertTrue(String.valueOf(album), album instanceof SongsListActivity);
		assertEquals("Morning", ((SongsListActivity) album).getTitle(false));
		ListView songs = (ListView) album.getView().findViewById(android.R.id.list);
		assertEquals(Arrays.asList("Shuffle all songs", "First Light", "Second Wind"), rows(songs));
		// the header shows the album's cover, as its row does
		AlbumArtView cover = (AlbumArtView) album.getView().findViewById(R.id.albumcover);
		// Waits up to five seconds of wall time, each pass advancing 100 ms of clock, for the view
		// to leave its default picture; the assertion after it fails if the cover never arrived.
		for (long end = System.currentTimeMillis() + 5000; cover.isDefaultShown() && System.currentTimeMillis() < end;) {
			idle(50);
		}
		assertFalse(cover.isDefaultShown());
	}

	/** Presses the latest dialog's button (AlertDialog.BUTTON_...). */
	private void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle(1000);
	}

	/** Names the playlist in the name dialog shown last and presses its OK. */
	private void name(String name) {
		// Reads the latest dialog, so it must be the name dialog just opened by a new-playlist or
		// rename pick.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.text1)).setText(name);
		dialog.findViewById(R.id.ok).performClick();
		idle(1000);
	}

	private SongsPlayQueueInfo queue() throws Exception {
		return main.getPlaybackHelper().getService().getQueueInfo();
	}

	/** Drags the row by its handle to the top of the list. */
	private void dragToTop(ListView list, String text) {
		View row = row(list, text);
		// x lands two pixels inside the row's handle, in list coordinates; y is the row's vertical
		// middle, where the drag starts.
		int x = row.getLeft() + row.findViewById(R.id.img_handle).getLeft() + 2;
		int y = row.getTop() + row.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		// Down at the handle, move to y = 1 and up there, 50 ms apart, drags the row above every
		// other visible row.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, 1, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, 1, 0));
		idle(1000);
	}

	/**
	 * Reads the title from the bound service's status, so it reflects the player itself rather
	 * than any screen.
	 */
	private String playing() throws Exception {
		return main.getPlaybackHelper().getService().getStatus().title;
	}

	/**
	 * A new playlist's name dialog offers "Playlist 1"; songs are added in the order picked,
	 * playing one from the playlist makes its songs the queue, a drag reorders that queue without
	 * changing what plays, and rename and delete act from the playlists page.
	 */
	@Test
	public void job3_createAPlaylistAddTwoSongsPlayAndReorderThemRenameAndDeleteIt() throws Exception {
		ViewPagerFragmentMyMusic library = openLibrary();
		menu(page(library, SongsListActivity.class), "Third Rail", StringResources.add_to_playlist);
		pick(app.getString(StringResources.new_playlist));
		assertEquals("Playlist 1", ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.text1)).getText().toString());
		name("Playlist 1");
		menu(page(library, SongsListActivity.class), "First Light", StringResources.add_to_playlist);
		// The add-to-playlist list now holds the playlist created above, so picking its name adds
		// to it instead of opening the name dialog.
		pick("Playlist 1");

		// the playlists page stands where "no playlists" was; the playlist holds the songs in the order added
		ListView playlists = page(library, PlaylistListActivity.class);
		assertEquals(Arrays.asList(app.getString(StringResources.recently_added_songs), "Playlist 1"), rows(playlists));
		click(playlists, "Playlist 1");
		ListView songs = (ListView) top().getView().findViewById(android.R.id.list);
		assertEquals(Arrays.asList("Shuffle all songs", "Third Rail", "First Light"), rows(songs));

		// played from its first song, it is the queue; a drag by the handle reorders it
		click(songs, "Third Rail");
		assertEquals("Third Rail", playing());
		// Back closes the opened playlist; the library is opened again from the side menu, and
		// library is reassigned because the pager may build a new fragment.
		main.onBackPressed();
		idle(1000);
		ListView queue = page(library = openLibrary(), PlayQueueListActivity.class);
		assertEquals(Arrays.asList("Third Rail", "First Light"), rows(queue));
		dragToTop(queue, "First Light");
		assertEquals(Arrays.asList("First Light", "Third Rail"), rows(queue));
		// Only the order changed: the song that was playing stays current.
		assertEquals("Third Rail", playing());

		playlists = page(library, PlaylistListActivity.class);
		menu(playlists, "Playlist 1", StringResources.rename);
		name("Road trip");
		assertEquals(Arrays.asList(app.getString(StringResources.recently_added_songs), "Road trip"), rows(playlists));
		menu(playlists, "Road trip", StringResources.delete);
		// Delete asks for confirmation first; the positive button removes the playlist, leaving
		// only the recently added row.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(app.getString(StringResources.recently_added_songs)), rows(playlists));
	}

	/** Whether the row shows the playing mark. */
	private boolean marked(ListView queue, String text) {
		// The img_playing view of the row is visible only on the row of the current song, as the
		// assertions below check.
		return row(queue, text).findViewById(R.id.img_playing).getVisibility() == View.VISIBLE;
	}

	/**
	 * With Third Rail playing from the Evening album, "add to end" puts Second Wind last and "play
	 * next" inserts First Light right after the current song, giving Third Rail, First Light,
	 * Second Wind; removing a row and then clicking one moves the playing mark.
	 */
	@Test
	public void job4_theQueuePlayNextAddToTheEndRemoveAndTheCurrentSong() throws Exception {
		ViewPagerFragmentMyMusic library = openLibrary();
		click(page(library, AlbumsListActivity.class), "Evening");
		click((ListView) top().getView().findViewById(android.R.id.list), "Third Rail");
		assertEquals("Third Rail", playing());
		main.onBackPressed();
		idle(1000);

		ListView songs = page(library = openLibrary(), SongsListActivity.class);
		menu(songs, "Second Wind", StringResources.add_to_end_of_queue);
		menu(songs, "First Light", StringResources.add_next_to_queue);
		ListView queue = page(library, PlayQueueListActivity.class);
		assertEquals(Arrays.asList("Third Rail", "First Light", "Second Wind"), rows(queue));
		assertTrue(marked(queue, "Third Rail"));
		assertFalse(marked(queue, "First Light"));

		menu(queue, "First Light", StringResources.remove);
		assertEquals(Arrays.asList("Third Rail", "Second Wind"), rows(queue));
		// a row plays its song, and the mark follows
		click(queue, "Second Wind");
		assertEquals("Second Wind", playing());
		assertTrue(marked(queue, "Second Wind"));
		assertFalse(marked(queue, "Third Rail"));
	}

	/** Picks the item of the options menu (the action bar's) as the window prepares it. */
	private void optionsMenu(int id) throws Exception {
		// getPanelState with true creates the options panel if it is missing; preparePanel then
		// builds the menu as a key press would, and must return true for the menu to be used.
		Window w = main.getWindow();
		Object panel = ReflectionHelpers.callInstanceMethod(w, "getPanelState",
				ReflectionHelpers.ClassParameter.from(int.class, Window.FEATURE_OPTIONS_PANEL),
				ReflectionHelpers.ClassParameter.from(boolean.class, true));
		assertTrue((Boolean) w.getClass().getMethod("preparePanel", panel.getClass(), KeyEvent.class).invoke(w, panel, null));
		Menu menu = ReflectionHelpers.getField(panel, "menu");
		// The item must be both present and visible in the prepared menu; findItem returning null
		// would fail here too.
		assertTrue(menu.findItem(id).isVisible());
		menu.performIdentifierAction(id, 0);
		idle(1000);
	}

	/**
	 * Deleting a song asks with the one-item quantity text, removes the file and its media store
	 * entry (findSongId then gives -1) and the row; the now-playing menu then makes the playing
	 * song the ringtone.
	 */
	@Test
	public void job5_deleteASongFromStorageAndSetASongAsRingtone() throws Exception {
		ViewPagerFragmentMyMusic library = openLibrary();
		File third = new File(tmp.getRoot(), "music/three.mp3");
		assertTrue(third.exists());
		ListView songs = page(library, SongsListActivity.class);
		menu(songs, "Third Rail", StringResources.delete);
		assertEquals(app.getResources().getQuantityString(StringCountIds.N_delete_items, 1),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(AlertDialog.BUTTON_POSITIVE);
		// Two more seconds after the dialog's own second, for the file removal to finish before
		// the file is checked.
		idle(2000);
		assertFalse(third.exists());
		assertEquals(-1, MediaStoreQueries.findSongId(app, "Third Rail", "Beta Trio"));
		assertEquals(Arrays.asList("Shuffle all songs", "First Light", "Second Wind"), rows(page(library, SongsListActivity.class)));

		// the playing song, from the player's menu
		click(page(library, SongsListActivity.class), "Second Wind");
		main.getPlaybackController().showNowPlaying();
		idle(1000);
		// Requires the now-playing screen shown above, whose options menu holds the ringtone item.
		optionsMenu(R.id.menu_set_song_as_ringtone);
		int second = MediaStoreQueries.findSongId(app, "Second Wind", "Alpha Band");
		// The ringtone setting holds the song's external audio content URI, its media store id
		// appended.
		assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, second).toString(),
				Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
		assertEquals(app.getString(StringResources.ringtone_set, "Second Wind"), ShadowToast.getTextOfLatestToast());
	}

	/** What the search box asks the suggestion provider for as text is typed (searchable.xml's authority and selection). */
	private ArrayList<String> suggestions(String typed) {
		// The URI is built as the search framework builds it: authority, then the suggest query
		// path, then the encoded text.
		Uri uri = Uri.parse("content://" + app.getString(R.string.media_search_suggestion_provider_authority) + "/"
				+ SearchManager.SUGGEST_URI_PATH_QUERY + "/" + Uri.encode(typed));
		// The selection " ?" with the typed text as its one argument mirrors what the search box
		// passes; a null cursor gives an empty list.
		Cursor c = app.getContentResolver().query(uri, null, " ?", new String[] { typed }, null);
		ArrayList<String> texts = new ArrayList<String>();
		if (c != null) {
			while (c.moveToNext()) {
				texts.add(c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_TEXT_1)) + " | "
						+ c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA)) + "/"
						+ c.getString(c.getColumnIndexOrThrow(SearchManager.SUGGEST_COLUMN_INTENT_DATA_ID)));
			}
			c.close();
		}
		return texts;
	}

	/**
	 * Suggestions appear from the third typed letter, and choosing one opens its album; a media
	 * search lists matches grouped as artist, album, then songs; an empty query shows an empty
	 * result list and leaves the activity running.
	 */
	@Test
	public void job2_searchTheLibraryWithSuggestionsAndResultsByArtistAlbumAndSong() throws Exception {
		// The provider is registered under the authority read from resources, the same one
		// suggestions() queries.
		Robolectric.setupContentProvider(MediaSearchSuggestionProvider.class, app.getString(R.string.media_search_suggestion_provider_authority));
		Cursor albums = MediaStoreQueries.queryAlbums(app, "Morning");
		albums.moveToFirst();
		// Column 0 of the album query is read as the album id, used to build both the expected
		// suggestion and the intent that opens it.
		int morning = albums.getInt(0);
		albums.close();

		assertEquals(new ArrayList<String>(), suggestions("m"));
		assertEquals(new ArrayList<String>(), suggestions("mo"));
		assertEquals(Arrays.asList("Morning | content://pelvazo/album/" + morning), suggestions("mor"));
		// the chosen suggestion opens the album
		screen.newIntent(new Intent("com.pelvazo.lyricplayer.android.intent.HANDLE_MEDIA_SEARCH_SUGGESTION")
				.setData(Uri.parse("content://pelvazo/album/" + morning)));
		idle(1000);
		assertEquals(Arrays.asList("Shuffle all songs", "First Light", "Second Wind"),
				rows((ListView) top().getView().findViewById(android.R.id.list)));

		// the search's results: the artist, its album, its songs
		screen.newIntent(new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH).putExtra(SearchManager.QUERY, "alpha"));
		idle(1000);
		assertTrue(String.valueOf(top()), top() instanceof MediaSearchActivity);
		ListView results = (ListView) top().getView().findViewById(android.R.id.list);
		assertEquals(Arrays.asList("Alpha Band", "Morning", "First Light", "Second Wind"), rows(results));
		click(results, "Morning");
		assertEquals("Morning", ((SongsListActivity) top()).getTitle(false));

		// nothing asked, nothing found, nothing wrong
		screen.newIntent(new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH).putExtra(SearchManager.QUERY, ""));
		idle(1000);
		assertTrue(String.valueOf(top()), top() instanceof MediaSearchActivity);
		assertEquals(new ArrayList<String>(), rows((ListView) top().getView().findViewById(android.R.id.list)));
		// An empty typed text must also return no suggestions and not fail.
		assertEquals(new ArrayList<String>(), suggestions(""));
		assertFalse(main.isFinishing());
	}

	/**
	 * Find lyrics on a found artist opens the results screen for a request whose query is the
	 * artist's name alone; going back lands on the search form, which keeps that name.
	 */
	@Test
	public void job2_findLyricsOfAFoundArtistSearchesItsNameOnceAndGoesBackToTheForm() throws Exception {
		screen.newIntent(new Intent(MediaStore.INTENT_ACTION_MEDIA_PLAY_FROM_SEARCH).putExtra(SearchManager.QUERY, "alpha"));
		idle(1000);
		menu((ListView) top().getView().findViewById(android.R.id.list), "Alpha Band", R.string.find_lyrics);
		// the lyrics search runs for the artist's name alone
		assertTrue(String.valueOf(top()), top() instanceof SongSearchResultsActivity);
		// The request reaches the results fragment as the parcelable argument "searchrequest".
		assertEquals("Alpha Band", ((LyricsSearchActivity.SearchRequest) top().getArguments().getParcelable("searchrequest")).getQueryString());
		// back on the form, which keeps the name and does not search again
		main.onBackPressed();
		idle(1000);
		assertTrue(String.valueOf(top()), top() instanceof LyricsSearchActivity);
		assertEquals("Alpha Band", ((EditText) top().getView().findViewById(R.id.search_phrase_edit)).getText().toString());
	}

	/**
	 * Opening from outside: a file URI, a media store content URI and a .pls playlist each start
	 * playback through ACTION_VIEW intents.
	 */
	@Test
	public void job6_openAnAudioFileAContentUriAndAPlaylistFromOutside() throws Exception {
		File music = new File(tmp.getRoot(), "music");
		screen.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File(music, "two.mp3")), "audio/mpeg"));
		idle(1000);
		assertEquals("Second Wind", playing());

		int first = MediaStoreQueries.findSongId(app, "First Light", "Alpha Band");
		screen.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(
				ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, first), "vnd.android.cursor.dir/audio"));
		idle(1000);
		assertEquals("First Light", playing());

		File pls = tmp.newFile("evening.pls");
		try (FileWriter w = new FileWriter(pls)) {
			// A two-entry playlist in PLS form: entry 1 is three.mp3 and entry 2 is one.mp3,
			// listed by full path.
			w.write("[playlist]\nNumberOfEntries=2\nFile1=" + new File(music, "three.mp3").getPath() + "\nTitle1=Third Rail\nLength1=65\n"
					+ "File2=" + new File(music, "one.mp3").getPath() + "\nTitle2=First Light\nLength2=60\nVersion=2\n");
		}
		screen.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(pls), "audio/x-scpls"));
		// Up to 20 passes of idle(200), that is 250 ms of clock each, about five seconds in all,
		// for the playlist to be read and its first entry to play.
		for (int i = 0; i < 20 && !"Third Rail".equals(playing()); i++) {
			idle(200);
		}
		assertEquals("Third Rail", playing());
		// the playlist's songs go by path (no media store ids): the next one is its second entry
		main.getPlaybackHelper().getService().playAt(1);
		idle(1000);
		assertEquals("First Light", playing());
	}

	/**
	 * A song written outside the installed music folder plays from its file URI, shows its length
	 * in the player controls, and is then listed on the songs page.
	 */
	@Test
	public void job6_anAudioFileOutsideTheLibraryPlaysAndJoinsIt() throws Exception {
		File song = AudioFiles.mp3(tmp.newFolder("downloads"), "four.mp3", "Fourth Gate", "Gamma Duo", "Night", 1, 2600);
		screen.newIntent(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(song), "audio/mpeg"));
		idle(2000);
		assertEquals("Fourth Gate", playing());
		assertEquals(MPDStatus.STATUS.PLAYING, main.getPlaybackHelper().getService().getStatus().status);
		// now playing shows its length, as for a song of the library
		main.createPlayerController().showPlayer();
		idle(500);
		View controls = main.getViewPagerManager().getAdditionalFragment().getView();
		// Compared as the formatted text the view shows.
		assertEquals("1:07", ((TextView) controls.findViewById(R.id.time_duration)).getText().toString());
		assertTrue(rows(page(openLibrary(), SongsListActivity.class)).contains("Fourth Gate"));
	}

	/**
	 * With the network operator set to the value shown, the library gains a feed page whose rows
	 * show the items' titles in order; the first two rows also show their thumbnails.
	 */
	@Test
	public void carrierFeed_onThatNetworkTheLibraryShowsTheMusicFeedsItems() throws Exception {
		shadowOf(app.getSystemService(TelephonyManager.class)).setNetworkOperator("50501");
		ListView feed = page(openLibrary(), BigPondRssActivity.class);
		// Up to 20 passes of idle(200) for the feed to load; an empty list after them fails the
		// assertion below.
		for (int i = 0; i < 20 && feed.getChildCount() == 0; i++) {
			idle(200);
		}
		ArrayList<String> titles = new ArrayList<String>();
		for (int i = 0; i < feed.getChildCount(); i++) {
			titles.add(((TextView) feed.getChildAt(i).findViewById(R.id.title)).getText().toString());
		}
		assertEquals(Arrays.asList("New this week: Harbour Lights", "Live session: The Tidewaters", "Top ten countdown"), titles);
		// the rows whose item names a thumbnail show the picture the stand-in serves
		for (int i = 0; i < 2; i++) {
			// The picture is the first child of the row's icon container; only the first two rows
			// are checked, as the comment above says those name a thumbnail.
			AbsImageView icon = (AbsImageView) ((ViewGroup) feed.getChildAt(i).findViewById(R.id.icon)).getChildAt(0);
			// Both a drawable and a shown view are required, waiting up to five seconds of wall
			// time.
			for (long end = System.currentTimeMillis() + 5000; (icon.getDrawable() == null || !icon.isShown()) && System.currentTimeMillis() < end;) {
				idle(200);
			}
			assertTrue(titles.get(i), icon.getDrawable() != null && icon.isShown());
		}
	}

	/**
	 * With the ignored articles set to "The;A", sorting by name drops only a leading whole word
	 * that matches, so "A Jazz Trio" sorts as "Jazz Trio" ahead of "Jet Jazz", while "Thebe Jazz"
	 * keeps its letters.
	 */
	@Test
	public void twoIgnoredArticlesSortArtistsByTheNameWithOnlyALeadingArticleDropped() throws Exception {
		// the articles come from a string the player sets at its start ("The"); a language may list more
		File music = new File(tmp.getRoot(), "music");
		AudioFiles.mp3(music, "four.mp3", "Blue Note", "Jet Jazz", "Night", 1, 40);
		AudioFiles.mp3(music, "five.mp3", "Red Note", "A Jazz Trio", "Day", 1, 40);
		AudioFiles.mp3(music, "six.mp3", "Green Note", "Thebe Jazz", "Dusk", 1, 40);
		// Installed again so the three new files join the media store; the query for "jazz"
		// returns only these three artists.
		MediaStoreStandIn.install(app, music);
		// The article list is static and shared by every test in the JVM.
		MediaStoreQueries.setIgnoredArticles("The;A");
		Cursor c = MediaStoreQueries.queryArtists(app, "jazz");
		ArrayList<String> artists = new ArrayList<String>();
		while (c.moveToNext()) {
			// Column 1 of the artists query is read as the artist's name.
			artists.add(c.getString(1));
		}
		c.close();
		// Restored to the app's own list before the assertion, so a failure here cannot leave
		// other tests sorting with "The;A".
		MediaStoreQueries.setIgnoredArticles(app.getString(StringResources.fastscroll_stop_prefixes));
		// "Jazz Trio" before "Jet Jazz", and "Thebe" keeps its "The"
		assertEquals(Arrays.asList("A Jazz Trio", "Jet Jazz", "Thebe Jazz"), artists);
	}
}
