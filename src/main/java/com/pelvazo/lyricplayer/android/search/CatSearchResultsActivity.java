/*
 * Runs a categorised search and shows its results as a list that can also hand a chosen song back
 * to the caller. The request comes from the arguments or saved state, and startSearch hands it to
 * a CatSearchResultsCallback task. showResults adds each batch to results and rebuilds the
 * adapter, with category headers when several categories are searched or a back header and paged
 * footer when one is. requestTask is non-null while a search runs, which keeps startSearch,
 * getFooterView and onResume to one request at a time. Item clicks open the matching screen, or in
 * select mode return a Song under EXTRA_SONG.
 */
package com.pelvazo.lyricplayer.android.search;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.listeners.SongDetailsFragment;
import com.pelvazo.lyricplayer.android.player.ViewPagerFragmentNowPlayingLyrics;
import com.pelvazo.lyricplayer.android.player.WebViewFragment;
import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;
import com.pelvazo.lyricplayer.android.viewpager.ResultCallback;
import com.pelvazo.lyricplayer.resources.Layouts;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class CatSearchResultsActivity extends AbsListFragment implements ResultCallback
{
	/**
	 * Set by startSearch and cleared by onPause and hideProgress; while set, no new request is
	 * started.
	 */
	CatSearchTask requestTask;
	
	/**
	 * Every result received so far, without headers; headers are added only to the list built for
	 * the screen.
	 */
	ArrayList<CatSearchResult.BaseResult> results;

	PaginationInfo pagination;
	/** The bottom section */
	View footerView;

	/**
	 * The query and categories being searched, used for the first search, for each next page and
	 * for the title.
	 */
	CatSearchRequest.ParcelableRequest searchRequest;

	/**
	 * True when the list is grouped by category, which also means it has no pagination.
	 */
	private boolean allCategories;

	boolean paginationEnabled = true;

	// True if we will be returning a selected song to our caller:
	private boolean selectMode = false;

	/**
	 * Key under which a selected Song goes back to the caller; the class name prefix keeps it
	 * apart from other extras.
	 */
	private static final String EXTRA_SONG = CatSearchResultsActivity.class.getCanonicalName() + ".extra_song";

	/**
	 * Reads a song returned by this screen; a null bundle or a missing key gives null.
	 */
	public static Song songFromBundle(final Bundle bundle) {
		if (bundle != null) {
			return bundle.getParcelable(EXTRA_SONG);
		} else {
			return null;
		}
	}

	/** Returns the loading footer and requests the next page while more results are available */
	View getFooterView(View view)
	{
		// The list passes a recycled view when it has one; otherwise the footer is inflated once
		// and reused.
		if (view == null)
		{
			if (footerView == null)
			{
				footerView = getLayoutInflater(getArguments()).inflate(Layouts.loading_footer_dark, getListView(), false);
			}
			view = footerView;
		}
		// Drawing the footer is what loads the next page: while more results remain, it builds a
		// request from the search request at the pagination offset and limit.
		if (pagination.hasMore() && paginationEnabled)
		{
			view.setVisibility(View.VISIBLE);
			// A page request that is already running is not started again when the footer is drawn
			// several times.
			if (requestTask == null)
			{
				CatSearchRequest request = new CatSearchRequest(((MainTabbedActivity)getActivity()).getTwApiClient(), getActivity());
				request.getCategories().addAll(searchRequest.getCategories());
				request.setRows(searchRequest.rows);
				request.setQuery(searchRequest.getQuery());
				// The pagination limit is applied after the saved row count, so it is the one that
				// takes effect.
				request.setRows(pagination.getLimit());
				request.setStart(pagination.getOffset());
				startSearch(request);
			}
		}
		else
		{
			view.setVisibility(View.GONE);
		}
		return view;
	}

	// ------------------------------------------------------------
	// Lifecycle
	// ------------------------------------------------------------

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

		Bundle allArgs;
		// Saved state is copied first and the arguments are added over it, so a key present in
		// both takes its value from the arguments.
		if (savedInstanceState == null) {
			allArgs = new Bundle();
		} else {
			allArgs = new Bundle(savedInstanceState);
		}
		Bundle args = getArguments();
		if (args != null) {
			allArgs.putAll(args);
		}

		selectMode = allArgs.getBoolean("select", false);

		searchRequest = allArgs.getParcelable("request uri");

		if (searchRequest != null) {
			Set<CatSearchRequest.Category> categories = searchRequest.getCategories();
			// Grouped unless exactly one category other than ALL is asked for: {SONGS} gives
			// false, while {SONGS, ARTISTS}, {ALL} or an empty set give true.
			allCategories = categories.size() != 1 || categories.contains(CatSearchRequest.Category.ALL);
		}

		if (allArgs.containsKey("pagination data"))
		{
			pagination = allArgs.getParcelable("pagination data");
		}
		if (allArgs.containsKey("disable pagination"))
		{
			// The flag stored under this key becomes paginationEnabled as it stands, so true keeps
			// the footer working.
			paginationEnabled = allArgs.getBoolean("disable pagination");
		}

		// Restore data if already searched
		if (results == null)
		{
			// Results saved before a rebuild are shown again without a new network request.
			if (allArgs.getParcelableArrayList("list data (no headers)") != null)
			{
				if (results == null)
				{
					List<CatSearchResult.BaseResult> loadResults = allArgs.getParcelableArrayList("list data (no headers)");
					showResults(loadResults);
				}
			}
			else if (searchRequest != null)
			{
				// Perform search
				startSearch(new CatSearchRequest(((MainTabbedActivity)getActivity()).getTwApiClient(), searchRequest, getActivity()));
			}
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();

		// Restart a first search that was cancelled by onPause.
		if (results == null && searchRequest != null) {
			// A first search cancelled by onPause is started again here, since results stays null
			// until a page arrives.
			startSearch(new CatSearchRequest(((MainTabbedActivity)getActivity()).getTwApiClient(), searchRequest, getActivity()));
		}
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Clearing the task after cancelling lets startSearch run again on resume.
		if (requestTask != null) {
			requestTask.cancel();
			requestTask = null;
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Headers are left out because showResults derives them again from these results.
		outState.putParcelableArrayList("list data (no headers)", results);
		outState.putParcelable("pagination data", pagination);
	}

	// ------------------------------------------------------------
	// Base Methods
	// ------------------------------------------------------------

	@Override
	public final void onListItemClick(ListView l, View v, int position, long id)
	{
		// A click on the loading footer does nothing.
		if (v != footerView)
		{
			// The position counts headers, so the item is read back from the list rather than from
			// results.
			CatSearchResult.BaseResult result = (CatSearchResult.BaseResult) getListView().getItemAtPosition(position);
			if (result instanceof CatSearchAdapter.BackHeader)
			{
				// Force a back press
				unregisterFromPager();
			}
			else if (result instanceof CatSearchAdapter.CategoryHeader)
			{
				// Show more results for this category
				CatSearchRequest.ParcelableRequest newRequest = new CatSearchRequest.ParcelableRequest();
				newRequest.getCategories().add(result.getCategory());
				newRequest.setQuery(searchRequest.getQuery());

				CatSearchResultsActivity searchActivity = new CatSearchResultsActivity();

				// Local results get no row limit and are opened with false for pagination.
				if (result.getCategory() == CatSearchRequest.Category.LOCAL) {
					// Raise the limit of Local Results
					newRequest.unlimitRows();
					searchActivity.setRequestArguments(newRequest, false, selectMode);
				} else {
					searchActivity.setRequestArguments(newRequest, true, selectMode);
				}
				if (selectMode) {
					// Request code 2 is the one onResult checks, so a song chosen in the nested
					// list travels back through this screen.
					getPager().attachFragmentForResult(searchActivity, this, 2);
				} else {
					getPager().attachFragment(searchActivity);
				}
			}
			else
			{
				CatSearchRequest.Category category = result.getCategory();
				if (category == CatSearchRequest.Category.ALBUMS)
				{
					// Albums open nothing
				}
				else if (category == CatSearchRequest.Category.ARTISTS)
				{
					PelvaZoProtocol twApiClient = ((MainTabbedActivity)getActivity()).getTwApiClient();
					// The artist page is a signed web URL built from the client's credentials and
					// opened in a web view.
					SignedRequest signedRequest = new SignedRequest(
							twApiClient.getUuid(), twApiClient.getApiKey(), twApiClient.getApiSecret(),
							ApiUrls.artistModuleUrl);
					signedRequest.addParam("artistId", ((CatSearchResult.Artist)result).getArtistId());
					signedRequest.addParam("platform", "android");
					// getDisplayName gives a readable name such as "English (United States)", not
					// a language code.
					signedRequest.addParam("lang", Locale.getDefault().getDisplayName());

					WebViewFragment webViewActivity = new WebViewFragment();
					webViewActivity.setUrlAndTitle(signedRequest.buildSignedUrl(), null);
					getPager().attachFragment(webViewActivity);
				}
				else if (category == CatSearchRequest.Category.HASHTAGS)
				{
					String hashtag = ((CatSearchResult.Hashtag)result).getHashtag();
					SongDetailsFragment.showFor(getPager(), hashtag, false, null);
				}
				else if (category == CatSearchRequest.Category.SONGS || category == CatSearchRequest.Category.LYRICS || category == CatSearchRequest.Category.ARTISTSONGS)
				{
					// In select mode a song row ends this screen and returns the song; otherwise
					// the song's lyrics are shown.
					if (selectMode) {
						CatSearchResult.TitleAndArtistData titleAndArtist = (CatSearchResult.TitleAndArtistData) result;

						Song song = new Song();
						song.artist = titleAndArtist.getArtist();
						song.title = titleAndArtist.getTitleInfo().getTitle();

						Bundle bundle = new Bundle();
						bundle.putParcelable(EXTRA_SONG, song);

						sendResult(Activity.RESULT_OK, bundle);
						unregisterFromPager();

					} else {
						CatSearchResult.TitleAndArtistData titleAndArtist = (CatSearchResult.TitleAndArtistData) result;

						Song song = new Song();
						song.artist = titleAndArtist.getArtist();
						song.title = titleAndArtist.getTitleInfo().getTitle();

						ViewPagerFragmentNowPlayingLyrics.showFor(getPager(), song);
					}
				}
				else if (category == CatSearchRequest.Category.USERS)
				{
					String uuid = ((CatSearchResult.User)result).getUuid();
					String name = ((CatSearchResult.User)result).getUsername();
					UserId userId = new UserId();
					userId.setUsername(name);
					userId.setUuid(uuid);

					UserProfileActivity profileActivity = new UserProfileActivity();
					profileActivity.setUserId(userId);
					getPager().attachFragment(profileActivity);
				}
				else if (category == CatSearchRequest.Category.LOCAL)
				{
					// Local results are sent as an intent to the main activity, carrying the
					// result's URI as its data.
					Intent intent = new Intent(getActivity(), MainTabbedActivity.class);
					intent.setAction("com.pelvazo.lyricplayer.android.intent.HANDLE_MEDIA_SEARCH_SUGGESTION");
					Uri data = Uri.parse(((CatSearchResult.LocalResult)result).getUri());
					intent.setData(data);
					
					getActivity().startActivity(intent);
				}
			}
		}
	}

	/** The view the "no results" message takes the place of: the list. */
	static View getNoResultsView(CatSearchResultsActivity activity)
	{
		return activity.getListView();
	}

	/** A search has ended: the next one may start, the loading message goes. */
	static void hideProgress(CatSearchResultsActivity activity)
	{
		// Clearing requestTask is what lets the next page or a retry start.
		activity.requestTask = null;
		activity.findView(android.R.id.empty).setVisibility(View.GONE);
	}

	/** Runs a failed search again: the first page, or the next one from the loading footer. */
	final void retry()
	{
		// With nothing shown, the whole first search is repeated.
		if (results == null || results.isEmpty())
		{
			startSearch(new CatSearchRequest(((MainTabbedActivity)getActivity()).getTwApiClient(), searchRequest, getActivity()));
		}
		else if (pagination != null && paginationEnabled)
		{
			// Marking more results and redrawing the list lets getFooterView request the same page
			// again.
			pagination.setMore(true);
			((BaseAdapter) getListAdapter()).notifyDataSetChanged();
		}
	}

	/** Attempt to perform the search */
	private void startSearch(CatSearchRequest request)
	{
		// Only one search runs at a time; a call made while one is running is dropped.
		if (requestTask == null)
		{
			requestTask = new CatSearchResultsCallback(this, ((MainTabbedActivity)getActivity()).getTwApiClient());
			requestTask.execute(new CatSearchRequest[]{request});
		}
	}

	/**
	 * The search results are received by callback into this activity.
	 * @param _data
	 */
	void showResults(final List<CatSearchResult.BaseResult> _data)
	{
		// First, add the latest data to our entire list:
		if (results == null)
		{
			results = new ArrayList<CatSearchResult.BaseResult>();
		}
		// Pages accumulate, so the adapter is always rebuilt from the full list, not just the new
		// batch.
		results.addAll(_data);

		// Second, rebuild the list adapter with the new results:
		final List<CatSearchResult.BaseResult> onScreenData;
		// Headers are rebuilt from the whole result list each time, so a new page may also change
		// the groups shown above earlier rows.
		if (allCategories) {
			onScreenData = CatSearchAdapter.withCategoryHeaders(getActivity(), results, searchRequest.getQuery());
		} else {
			onScreenData = CatSearchAdapter.withBackHeader(getActivity(), results, searchRequest.getQuery());
		}
		CatSearchAdapter newAdapter = new CatSearchAdapter(onScreenData, ((MainTabbedActivity) getActivity()).getLayoutInflater(), ((MainTabbedActivity)getActivity()).getCacheManager().getRemoteImageLoader());

		if (!this.allCategories) {
			// A new pagination is made only on the first page; a restored or existing one is kept
			// so paging carries on where it left off.
			if (pagination == null) {
				pagination = new PaginationInfo(0, 5);
			}

			// else user already interacted with the previous pagination object.  Use that.
			setListAdapter(new CatSearchPaginationAdapter(this, newAdapter, pagination));
		} else {
			// no pagination.
			setListAdapter(newAdapter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(Layouts.list_scrollable_loading, container, false);
		return view;
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen()
	{
		return PelvaZoAnalytics.TwAnalyticScreen.SEARCH_RESULTS;
	}

	@Override
	public final String getTitle(boolean full) {
		final String title;
		if (searchRequest != null) {
			// With a request the title includes its query; without one a generic title is used.
			title = getString(com.pelvazo.lyricplayer.resources.StringResources.search_results_specific, searchRequest.getQuery());
		} else {
			title = getString(com.pelvazo.lyricplayer.resources.StringResources.search_results);
		}
		return title;
	}

	/** Sets up a selectable search for the given query and categories */
	public final void setSearchArguments(String query, Set<CatSearchRequest.Category> categories)
	{
		// Builds a request for the given query and categories in select mode, with pagination
		// allowed.
		CatSearchRequest.ParcelableRequest request = new CatSearchRequest.ParcelableRequest();
		request.setQuery(query);
		Set<CatSearchRequest.Category> requestCategories = request.getCategories();
		for (CatSearchRequest.Category category: categories)
			requestCategories.add(category);
		Bundle args = new Bundle();
		args.putParcelable("request uri", request);
		args.putBoolean("disable pagination", true);
		args.putBoolean("select", true);
		setArguments(args);
	}

	/** Perform the search based on a specific request */
	public final void setRequestArguments(CatSearchRequest.ParcelableRequest requestUri, boolean hasPagination, boolean selectable)
	{
		// hasPagination is stored under the "disable pagination" key, which onActivityCreated
		// reads into paginationEnabled.
		Bundle args = new Bundle();
		args.putParcelable("request uri", requestUri);
		args.putBoolean("select", selectable);
		args.putBoolean("disable pagination", hasPagination);
		setArguments(args);
	}

	@Override
	public final void onResult(int requestCode, int resultCode, Bundle result) {
		// Only a result from the nested list opened with request code 2 that holds a song is
		// passed on; any other result is ignored.
		if (requestCode == 2 && result != null && result.containsKey(EXTRA_SONG)) {
			// Forward the result to our caller:
			sendResult(Activity.RESULT_OK, result);
			unregisterFromPager();
		}
	}

}
