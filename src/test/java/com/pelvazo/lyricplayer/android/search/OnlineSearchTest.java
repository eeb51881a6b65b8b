/*
 * Runs category searches against the client StandInClient starts, through CatSearchRequest and
 * CatSearchTask as the results screen does. It checks first pages, the page after them, each
 * category and an empty query result. It then checks handle suggestions twice: through
 * AutocompleteTask directly, and through AutocompleteController attached to
 * CurrentWordAutoCompleteTextView fields as text is typed. The search helper turns the
 * asynchronous task into a blocking call.
 */
package com.pelvazo.lyricplayer.android.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.LayoutInflater;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.StringListHolder;
import com.pelvazo.common.twapi.task.AutocompleteTask;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;
import com.pelvazo.lyricplayer.android.cache.MentionsCache;
import com.pelvazo.lyricplayer.android.listeners.StandInClient;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools;
import com.pelvazo.lyricplayer.android.profile.AutocompleteAdapter;
import com.pelvazo.lyricplayer.android.profile.AutocompleteController;
import com.pelvazo.lyricplayer.android.views.CurrentWordAutoCompleteTextView;
import com.pelvazo.standin.api.StandInTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Job 1, through the classes under the search screens: the category search (CatSearchTask with a
 * CatSearchRequest, as CatSearchResultsActivity runs it) for a song, an artist, lyrics text and a
 * user, its "more" pages, a query without hits, and the screen-name suggestions (AutocompleteTask)
 * the autocomplete controller shows as "@..." is typed in a comment field.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OnlineSearchTest {

	/**
	 * One client, shared by the search helper, the autocomplete task and both controllers.
	 */
	private PelvaZoProtocol api;

	@Before
	public void setUp() {
		// A fresh client for each test.
		api = StandInClient.start();
	}

	@Test
	public void searchByCategoryWithMorePagesSuggestionsAndNoHits() {
		// First page of five rows for "velvet" across five categories.
		CatSearchResult all = search("velvet", 0, 5, CatSearchRequest.Category.ARTISTS, CatSearchRequest.Category.SONGS,
				CatSearchRequest.Category.LYRICS, CatSearchRequest.Category.USERS, CatSearchRequest.Category.HASHTAGS);
		assertEquals("The Velvet Ferns", all.getArtists().get(0).getTitle());
		// The songs list is capped at the five requested rows.
		assertEquals(5, all.getTracks().size());
		assertTrue(all.getCategories().contains(CatSearchRequest.Category.ARTISTS));
		assertTrue(all.getCategories().contains(CatSearchRequest.Category.SONGS));
		// The songs request reports its further pages under TRACKS, while ARTISTS fits within the
		// first page and is not listed.
		assertTrue(all.moreCategories.contains(CatSearchRequest.Category.TRACKS));
		assertFalse(all.moreCategories.contains(CatSearchRequest.Category.ARTISTS));

		// the next page of the songs category holds the rest
		CatSearchResult more = search("velvet", 5, 5, CatSearchRequest.Category.SONGS);
		// Rows 5 to 9 hold one track, so "velvet" matches six tracks in all (5 + 1), and no
		// category has more.
		assertEquals(1, more.getTracks().size());
		assertTrue(more.moreCategories.isEmpty());

		CatSearchResult song = search("lanterns", 0, 5, CatSearchRequest.Category.SONGS);
		assertEquals("Lanterns on the Quay", song.getTracks().get(0).getTitle());
		assertEquals("The Velvet Ferns", song.getTracks().get(0).getArtist());

		CatSearchResult lyrics = search("static on the", 0, 5, CatSearchRequest.Category.LYRICS);
		assertEquals("Northbound Static", lyrics.getLyrics().get(0).getTitle());
		// A lyrics hit carries the matched line of text as its sub-text.
		assertEquals("Static on the northbound road", lyrics.getLyrics().get(0).getSubText());

		CatSearchResult user = search("mira", 0, 5, CatSearchRequest.Category.USERS);
		assertEquals("mirabelle", user.getUsers().get(0).getUsername());
		assertEquals(StandInClient.MIRA, user.getUsers().get(0).getUuid());

		CatSearchResult none = search("qwxz", 0, 5, CatSearchRequest.Category.ARTISTS, CatSearchRequest.Category.SONGS);
		// A query with no hits still succeeds, since the helper asserts success, and yields an
		// empty item list.
		assertTrue(none.getItems().isEmpty());

		// The Result holder receives the task's callback, and await() blocks until it arrives.
		StandInTestSupport.Result<StringListHolder> suggestions = new StandInTestSupport.Result<StringListHolder>();
		new AutocompleteTask(suggestions, api, AutocompleteTask.QueryType.HANDLE, "@to").start();
		assertEquals("tobywren", suggestions.await().data.getStrings().get(0));

		// as the user types "@mi" in a comment field, the controller suggests the screen name
		Activity host = Robolectric.setupActivity(Activity.class);
		// The controller's mention lookups go through the chart cache of a DataCacheManager built
		// on the same client.
		MentionsCache mentions = new DataCacheManager(api, host.getApplicationContext(), new PreferenceTools(host))
				.getCacheManager().getChartCache();
		CurrentWordAutoCompleteTextView comment = new CurrentWordAutoCompleteTextView(host);
		// The controller is not kept. It attaches its adapter to the text view, which getAdapter()
		// returns below.
		new AutocompleteController(comment, LayoutInflater.from(host), api, mentions);
		comment.setText("Great song @mi");
		final AutocompleteAdapter adapter = (AutocompleteAdapter) comment.getAdapter();
		// Suggestions load asynchronously, so the test waits until the adapter holds at least one.
		StandInTestSupport.await(() -> adapter.getCount() > 0);
		assertEquals("mirabelle", adapter.getHandle(0));

		// and for "@to" typed in front of text already in the field
		CurrentWordAutoCompleteTextView reply = new CurrentWordAutoCompleteTextView(host);
		new AutocompleteController(reply, LayoutInflater.from(host), api, mentions);
		reply.setText("@t thanks!");
		// Inserting "o" at index 2 turns "@t thanks!" into "@to thanks!", so the word being edited
		// sits before existing text.
		reply.getText().insert(2, "o");
		final AutocompleteAdapter replyAdapter = (AutocompleteAdapter) reply.getAdapter();
		StandInTestSupport.await(() -> replyAdapter.getCount() > 0);
		assertEquals("tobywren", replyAdapter.getHandle(0));
	}

	/** One page of the category search, as the results screen asks for it. */
	private CatSearchResult search(String query, int start, int rows, CatSearchRequest.Category... categories) {
		// Fills a ParcelableRequest with the query and categories and wraps it in a
		// CatSearchRequest with the given start row and row count. It runs a CatSearchTask and
		// blocks until onPostExecute has run.
		Application app = RuntimeEnvironment.getApplication();
		CatSearchRequest.ParcelableRequest parcelled = new CatSearchRequest.ParcelableRequest();
		parcelled.setQuery(query);
		for (CatSearchRequest.Category category : categories) {
			parcelled.getCategories().add(category);
		}
		CatSearchRequest request = new CatSearchRequest(api, parcelled, app);
		request.setStart(start);
		request.setRows(rows);
		// One-element arrays let the anonymous task write its result into locals it can only
		// capture when they are effectively final.
		final Object[] result = new Object[1];
		final boolean[] done = new boolean[1];
		new CatSearchTask(api) {
			@Override
			protected void onPostExecute(Object res) {
				result[0] = res;
				done[0] = true;
			}
		}.execute(new CatSearchRequest[] { request });
		StandInTestSupport.await(() -> done[0]);
		ApiResult<?> apiResult = (ApiResult<?>) result[0];
		assertNotNull(apiResult);
		// Asserting success here makes a failed search fail at this point rather than later, when
		// its data is cast.
		assertTrue(apiResult.success);
		return (CatSearchResult) apiResult.getData();
	}
}
