/*
 * Pages through song search results for the request stored in the arguments under "searchrequest".
 * onActivityCreated posts a start or restore task; loadFirstResultsPage puts a fresh adapter on
 * the list and starts its loading. onSearchRequested runs each request on a SearchThread, and that
 * thread reports to onResults or onError. Page by page, onResults appends rows and asks for the
 * next page, while onError puts a retry row in place. currentRequest and searchThread are shared
 * by these steps, and a tapped result opens the song's lyrics.
 */
package com.pelvazo.lyricplayer.android.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.SearchRequestListener;
import com.pelvazo.lyricplayer.android.adapters.SongSearchResultsAdapter;
import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.player.ViewPagerFragmentNowPlayingLyrics;
import com.pelvazo.lyricplayer.android.search.LyricsSearchActivity.SearchRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the song search (search.php) for the request in the arguments ("searchrequest"):
 * the list asks for the next page when it shows its loading row, a failed page shows a retry row,
 * a tapped song opens its lyrics.
 */
public abstract class AbsSongSearchResultsActivity extends AbsFragment implements SearchRequestListener, SearchResultsCallback,
		AdapterView.OnItemClickListener {

	/**
	 * Bundle key of the list's scroll state; the shown results are saved beside it under
	 * "list_data".
	 */
	private static final String KEY_LIST_STATE = "list_state";

	/** The request of the last page received. */
	SearchRequest currentRequest;
	/**
	 * The search in progress, or null; cancelSearch clears it, so at most one search runs at a
	 * time.
	 */
	private SearchThread searchThread;

	public abstract String getScreenTitle(boolean forStatusBar);

	public abstract TwAnalyticScreen getAnalyticScreen();

	/**
	 * full is passed on as forStatusBar, so subclasses give their title only through
	 * getScreenTitle.
	 */
	@Override
	public final String getTitle(boolean full) {
		return getScreenTitle(full);
	}

	@Override
	public final TwAnalyticScreen getAnalyticsScreen() {
		return getAnalyticScreen();
	}

	/** The scroll position saved with the results, or null. */
	static Parcelable getSavedListState(Bundle savedState) {
		// Null on a fresh start, and also when no adapter was present at save time, since
		// onSaveInstanceState writes this key only then.
		return savedState != null ? savedState.getParcelable(KEY_LIST_STATE) : null;
	}

	@Override
	protected View createRotatedView(LayoutInflater inflater, ViewGroup container) {
		// The layout must hold android.R.id.list and android.R.id.empty, which the list and
		// empty-text code look up.
		return inflater.inflate(R.layout.list_activity, container, false);
	}

	final ListView getResultsListView() {
		return (ListView) findView(android.R.id.list);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		getResultsListView().setOnItemClickListener(this);
		getResultsListView().setEmptyView(findView(android.R.id.empty));
		SearchRequest request = getArguments() != null ? (SearchRequest) getArguments().getParcelable("searchrequest") : null;
		// Without a request in the arguments nothing is searched and the list stays empty.
		if (request != null) {
			// the search starts once the view is laid out
			if (savedInstanceState != null) {
				// With saved state, the restore task also gets the bundle holding the saved rows
				// and scroll state; either task runs after onActivityCreated returns.
				new Handler().post(new RestoreResultsTask(this, savedInstanceState, request));
			} else {
				new Handler().post(new StartSearchTask(this, request));
			}
		}
	}

	/** Shows an empty list that asks for the first page of the request. */
	final void loadFirstResultsPage(SearchRequest request) {
		// Set before any page arrives, so reload can repeat this request even when its first page
		// failed.
		currentRequest = request;
		((TextView) findView(android.R.id.empty)).setText(R.string.loading);
		// A new adapter each time, so earlier rows are dropped.
		SongSearchResultsAdapter adapter = new SongSearchResultsAdapter(getActivity(), this);
		getResultsListView().setAdapter(adapter);
		adapter.startLoading(request);
	}

	final void reload() {
		if (currentRequest != null) {
			loadFirstResultsPage(currentRequest);
		}
	}

	@Override
	public final void onSearchRequested(SearchRequest request) {
		// Any earlier search is cut off first, so only the newest request reports back.
		cancelSearch();
		searchThread = new SearchThread("song search", ((MainTabbedActivity) getActivity()).getTwApiClient());
		searchThread.search(request, this);
	}

	@Override
	public final void onResults(SearchResults results) {
		searchThread = null;
		SongSearchResultsAdapter adapter = getResultsAdapter();
		// Results for a list without an adapter are dropped.
		if (adapter == null) {
			return;
		}
		currentRequest = results.request;
		adapter.addResults(results.getResults());
		// When the request reports isFetched, the next page is requested at once; otherwise paging
		// stops, and a list with no rows shows the empty text naming the query.
		if (results.request.isFetched()) {
			adapter.startLoading(SearchRequest.nextPage(results.request));
		} else if (adapter.getCount() == 0) {
			((TextView) findView(android.R.id.empty)).setText(getString(R.string.email_search_empty_body, results.request.getQueryString()));
		}
	}

	@Override
	public final void onError(SearchRequest failedRequest, String errorMessage, Exception error) {
		searchThread = null;
		SongSearchResultsAdapter adapter = getResultsAdapter();
		if (adapter != null) {
			// The loading state ends first; then a retry row keeps failedRequest for a later tap.
			adapter.finishLoading();
			adapter.showRetry(failedRequest, getString(R.string.communications_error));
		}
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SongSearchResultsAdapter adapter = getResultsAdapter();
		// The request to repeat is read from the tapped row's view tag.
		if (adapter.isRetryItem(position)) {
			adapter.hideRetry();
			adapter.startLoading((SearchRequest) view.getTag());
		} else if (adapter.getResult(position) != null) {
			SongSearchResult result = adapter.getResult(position);
			// Only artist, title and album go into the Song; ids, weight and match data are not
			// passed on.
			Song song = new Song();
			song.artist = result.artist;
			song.title = result.title;
			song.album = result.album;
			ViewPagerFragmentNowPlayingLyrics.showFor(getPager(), song);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Once the view is gone there is no list to read, so no rows or scroll state are saved.
		SongSearchResultsAdapter adapter = getView() != null ? getResultsAdapter() : null;
		if (adapter != null) {
			List<SongSearchResult> shown = new ArrayList<SongSearchResult>();
			// Stops at the first position without a result: with three results and a loading row,
			// positions 0 to 2 are saved and the loop ends at 3.
			for (int i = 0; adapter.getResult(i) != null; i++) {
				shown.add(adapter.getResult(i));
			}
			outState.putParcelableArray("list_data", shown.toArray(new SongSearchResult[shown.size()]));
			outState.putParcelable(KEY_LIST_STATE, getResultsListView().onSaveInstanceState());
		}
	}

	@Override
	public void onDestroyView() {
		// The search is cancelled before the view goes, so nothing reports back to the list
		// afterwards.
		cancelSearch();
		super.onDestroyView();
	}

	private SongSearchResultsAdapter getResultsAdapter() {
		return (SongSearchResultsAdapter) getResultsListView().getAdapter();
	}

	/** The running search reports nothing more. */
	private void cancelSearch() {
		if (searchThread != null) {
			// The thread's callback is cleared before the interrupt, so the thread has nothing
			// left to report to.
			searchThread.callback = null;
			searchThread.interrupt();
			searchThread = null;
		}
	}

/**
 * One song found: title, album and artist with their ids, and how well it matched.
 */
public static class SongSearchResult implements Parcelable {
	public static final Parcelable.Creator<SongSearchResult> CREATOR = new SongSearchResultCreator();

	public String title;
	public String album;
	public String artist;
	public String titleId;
	public String albumId;
	public String artistId;
	public String weight;
	public String playCount;
	public String goodMatch;

	public SongSearchResult() {
	}

	/**
	 * Fields are read in exactly the order writeToParcel writes them; changing one order requires
	 * changing the other.
	 */
	public SongSearchResult(Parcel in) {
		title = in.readString();
		album = in.readString();
		artist = in.readString();
		titleId = in.readString();
		albumId = in.readString();
		artistId = in.readString();
		weight = in.readString();
		playCount = in.readString();
		goodMatch = in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(album);
		dest.writeString(artist);
		dest.writeString(titleId);
		dest.writeString(albumId);
		dest.writeString(artistId);
		dest.writeString(weight);
		dest.writeString(playCount);
		dest.writeString(goodMatch);
	}
}
}
