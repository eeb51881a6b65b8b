/*
 * Drives the video screens inside a MainTabbedActivity against ApiStandIn feeds. showResults turns
 * key/value pairs into fragment arguments, shows the results page and waits for its list adapter.
 * videoIds reads the adapter, while rowTitles first lays the list out so its row views exist.
 * Picks are checked through the next started activity's intent. Saving and removing go through the
 * row menu button and onContextItemSelected, with VideoLibraryDb counting what is stored. The last
 * test writes a cut-off top-50 cache file and expects loadTop50Cache to throw IOException.
 */
package com.pelvazo.lyricplayer.android.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.common.model.YouTubeVideo;
import com.pelvazo.common.twapi.YouTubeSearchClient;
import com.pelvazo.lyricplayer.android.LyricPlayerLib;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.db.VideoLibraryDb;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.standin.api.ApiStandIn;
import com.pelvazo.standin.api.StandInTestSupport;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

/**
 * Videos on the app's screens, their feeds from the API stand-in: the playing song's videos list
 * and one picked is handed on to the video app; a search by text from the video tab; an artist's
 * top songs' videos; a video saved to the video library from its row menu, then removed there.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

	/**
	 * The running application, used for preferences, the video library database and private files.
	 */
	private LyricPlayerLib app;
	private MainTabbedActivity main;

	@Before
	public void setUp() {
		ApiStandIn.start();
		ApiStandIn.reset();
		app = (LyricPlayerLib) RuntimeEnvironment.getApplication();
		app.getPreferences().markOnboardingShown();
		// setup() takes the activity through create, start and resume before any page is shown on
		// it.
		main = Robolectric.buildActivity(MainTabbedActivity.class).setup().get();
		StandInTestSupport.idle();
	}

	@Test
	public void playingSongsVideosListAndOnePickedIsHandedOnToTheVideoApp() {
		GeneralVideoResultsActivity results = showResults(AbsGeneralVideoResultsActivity.SEARCH_ARTIST_KEY, "The Velvet Ferns",
				AbsGeneralVideoResultsActivity.SEARCH_TITLE_KEY, "Lanterns on the Quay");
		// the song's two videos, best rated first; a row shows the song's title
		assertEquals("[vf01lantern, vf02lantliv]", videoIds(results).toString());
		assertEquals("[Lanterns on the Quay, Lanterns on the Quay]", rowTitles(results.getListView()).toString());

		ListView list = results.getListView();
		// The second row (position 1) is clicked, so the started intent must carry the second
		// video's id.
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent play = shadowOf(main).getNextStartedActivity();
		assertNotNull(play);
		assertEquals(Intent.ACTION_VIEW, play.getAction());
		// The data is the "vnd.youtube:" scheme followed by the picked video's id.
		assertEquals("vnd.youtube:vf02lantliv", play.getDataString());
	}

	@Test
	public void searchByTextFromTheVideoTab() {
		MainVideoActivity tab = videoTabWithASearchTyped();
		tab.getView().findViewById(IdRes.button_search).performClick();
		StandInTestSupport.idle();
		// The search pushes a results page, which is now the top fragment.
		GeneralVideoResultsActivity results = (GeneralVideoResultsActivity) main.getViewPagerManager().getTopFragment();
		StandInTestSupport.await(() -> results.getListAdapter() != null);
		assertEquals("[of02chalk]", videoIds(results).toString());
		assertEquals("[Chalk Lines]", rowTitles(results.getListView()).toString());
	}

	@Test
	public void theVideoTabKeepsTheTypedSearchWhenAScanRebuildsItsRows() {
		MainVideoActivity tab = videoTabWithASearchTyped();
		// a media scan ends: the tab builds its rows again to count the videos
		main.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_FINISHED, Uri.parse("file:///sdcard")));
		StandInTestSupport.idle();
		assertEquals("Orla", tab.artistField.getText().toString());
		assertEquals("Chalk", tab.titleField.getText().toString());
	}

	@Test
	public void artistsTopSongsVideosInChartOrder() {
		// Only the top-50 key is set, so the rows follow chart order, not rating.
		GeneralVideoResultsActivity results = showResults(AbsGeneralVideoResultsActivity.TOP50_ARTIST_KEY, "The Velvet Ferns");
		assertEquals("[vf01lantern, vf03kites, vf04tide]", videoIds(results).toString());
		assertEquals("[Lanterns on the Quay, Paper Kites, Tidewater]", rowTitles(results.getListView()).toString());
	}

	@Test
	public void videoSavedToTheLibraryFromItsRowMenuThenRemoved() {
		GeneralVideoResultsActivity results = showResults(AbsGeneralVideoResultsActivity.SEARCH_ARTIST_KEY, "Juno Marsh",
				AbsGeneralVideoResultsActivity.SEARCH_TITLE_KEY, "Northbound Static");
		// the row's menu button, then "Add to favourites"
		rowTitles(results.getListView());
		View row = results.getListView().getChildAt(0);
		row.findViewById(IdRes.btn_item_menu).performClick();
		// The item with id 1 is passed directly, as the menu the button opened would pass it; the
		// count then shows that a video was saved.
		main.onContextItemSelected(new RoboMenuItem(1));
		assertEquals(1, VideoLibraryDb.countVideos(app));

		VideoLibraryActivity library = new VideoLibraryActivity();
		main.getViewPagerManager().showFragment(library);
		// Waits until the library page exists and lists exactly the one saved video.
		StandInTestSupport.await(() -> library.getView() != null && library.getListAdapter() != null
				&& library.getListAdapter().getCount() == 1);
		YouTubeVideo saved = (YouTubeVideo) library.getVideos()[0];
		assertEquals("jm01north", saved.videoId);
		// picked from the library it is handed on too
		rowTitles(library.getListView());
		library.getListView().performItemClick(library.getListView().getChildAt(0), 0, 0);
		assertEquals("vnd.youtube:jm01north", shadowOf(main).getNextStartedActivity().getDataString());

		// the library row's menu: Remove
		rowTitles(library.getListView());
		library.getListView().getChildAt(0).findViewById(IdRes.btn_item_menu).performClick();
		// The item with id 0 removes the video from the library.
		main.onContextItemSelected(new RoboMenuItem(0));
		StandInTestSupport.idle();
		assertEquals(0, VideoLibraryDb.countVideos(app));
		// After removal the library may have no adapter or an empty one; either is accepted.
		assertTrue(library.getListAdapter() == null || library.getListAdapter().getCount() == 0);
	}

	private MainVideoActivity videoTabWithASearchTyped() {
		MainVideoActivity tab = new MainVideoActivity();
		main.getViewPagerManager().showFragment(tab);
		StandInTestSupport.await(() -> tab.titleField != null);
		tab.artistField.setText("Orla");
		tab.titleField.setText("Chalk");
		return tab;
	}

	/**
	 * Pairs up the varargs as key then value. A trailing key without a value is ignored, because
	 * the loop needs i + 1 < length; for four values it uses i = 0 and 2.
	 */
	private GeneralVideoResultsActivity showResults(String... keyValues) {
		GeneralVideoResultsActivity results = new GeneralVideoResultsActivity();
		Bundle args = new Bundle();
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			args.putString(keyValues[i], keyValues[i + 1]);
		}
		results.setArguments(args);
		main.getViewPagerManager().showFragment(results);
		StandInTestSupport.await(() -> results.getView() != null && results.getListAdapter() != null);
		StandInTestSupport.idle();
		return results;
	}

	/**
	 * Reads the ids from the adapter rather than from row views, so no layout is needed.
	 */
	private static List<String> videoIds(GeneralVideoResultsActivity results) {
		List<String> ids = new ArrayList<String>();
		for (int i = 0; i < results.getListAdapter().getCount(); i++) {
			ids.add(((YouTubeVideo) results.getListAdapter().getItem(i)).videoId);
		}
		return ids;
	}

	/** The titles shown in the list's rows (laid out), in order. */
	private static List<String> rowTitles(ListView list) {
		// Measures and lays the list out at 480 by 4000 pixels so that it creates its row views.
		// The size check below fails if some rows were not laid out.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = (TextView) list.getChildAt(i).findViewById(IdRes.text1);
			titles.add(text.getText().toString());
		}
		assertEquals(adapter.getCount(), titles.size());
		return titles;
	}

	@Test
	public void aCutOffTop50CacheFileIsAnErrorNotAShortList() throws Exception {
		// The XML stops in the middle of the second result's title. Reading it must throw
		// IOException, not return the one complete result.
		FileOutputStream out = app.openFileOutput("day_1_top50.xml_ALL", Context.MODE_PRIVATE);
		out.write(("<results><results><title>Chalk</title><video_id>or01chalk</video_id></results>"
				+ "<results><title>Cut</tit").getBytes("UTF-8"));
		out.close();
		try {
			YouTubeSearchClient.loadTop50Cache(app, 1, null);
			// Reached only if the cut-off file was accepted.
			fail("a cut-off cache file was read as a list");
		} catch (IOException expected) {
		}
	}
}
