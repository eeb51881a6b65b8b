package com.pelvazo.lyricplayer.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.community.AbsSongSearchResultsActivity.SongSearchResult;
import com.pelvazo.lyricplayer.android.search.LyricsSearchActivity.SearchRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Shows search results followed by at most one footer row. The footer is either a loading row that
 * triggers the next request or a retry row after an error.
 */
public final class SongSearchResultsAdapter extends BaseAdapter {

	private List<SongSearchResult> results = new ArrayList<SongSearchResult>();
	private boolean loading = false;
	private LayoutInflater inflater;
	private View waitView = null;

	private SearchRequest pendingRequest;
	private boolean requestStarted = false;

	private SearchRequestListener requestListener;

	private boolean showRetry = false;
	private SearchRequest retryRequest = null;
	private View retryView = null;
	private String retryMessage;

	public SongSearchResultsAdapter(Context ctx, SearchRequestListener listener) {
		this.inflater = (LayoutInflater) ctx
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.requestListener = listener;
	}

	@Override
	public final int getCount() {
		// Adds one footer row while loading or showing retry. For example, 10 results plus loading
		// gives 11 rows, with the footer at index 10.
		return this.results.size() + (loading || showRetry ? 1 : 0);
	}

	@Override
	public final Object getItem(int position) {
		return getResult(position);
	}

	/**
	 * Get the search result at position. For the loading item in the list view,
	 * returns null.
	 * 
	 * @param position
	 * @return the result, or null
	 */
	public final SongSearchResult getResult(int position) {
		return position >= results.size() ? null : results.get(position);
	}

	/**
	 * Whether the item at position is the retry item that is shown.
	 * 
	 * @param position
	 * @return true for the shown retry item
	 */
	public final boolean isRetryItem(int position) {
		return position == results.size() && showRetry;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (position == results.size()) {
			// Retry takes precedence over loading when both flags are set.
			if (showRetry) {
				// There was an error with the current request. Show the retry
				// UI.
				if (retryView == null) {
					// The retry view is inflated once and then reused, and its message text is set
					// only on that first inflation.
					retryView = inflater.inflate(R.layout.song_item_retry,
							parent, false);
					TextView textView = (TextView) retryView
							.findViewById(R.id.text);
					textView.setText(retryMessage);
				}
				retryView.setTag(retryRequest);
				convertView = retryView;
			} else {
				// We are waiting for more results.

				// If we have a new request we haven't started yet, notify the
				// listener so it can fire a request.
				if (loading && pendingRequest != null && !requestStarted) {
					// Set before calling the listener, so repeated getView calls for the footer
					// send each pending request only once.
					requestStarted = true;
					requestListener.onSearchRequested(pendingRequest);
				}

				if (waitView == null) {
					waitView = inflater.inflate(R.layout.song_item_wait, parent,
							false);
				}
				waitView.setTag(pendingRequest);
				convertView = waitView;
			}
		} else {
			// A footer view carries a SearchRequest tag or none, so only views tagged with a
			// result are reused for result rows.
			if (convertView == null
					|| !(convertView.getTag() instanceof SongSearchResult)) {
				convertView = inflater.inflate(
						R.layout.my_music_list_item_2_lite, parent, false);
				View menuBtn = convertView.findViewById(R.id.extra_btn);
				// Result rows never show the menu button.
				menuBtn.setVisibility(View.GONE);
			}

			SongSearchResult result = getResult(position);
			TextView titleText = (TextView) convertView
					.findViewById(R.id.text1);
			TextView artistText = (TextView) convertView
					.findViewById(R.id.text2);
			titleText.setText(result.title);
			artistText.setText(result.artist);

			// save the item.
			convertView.setTag(result);
		}
		return convertView;
	}

	/**
	 * Display "Retry" UI by setting the proper flag and data fields. Then,
	 * notify data set changed.
	 * 
	 * @param request
	 * @param message
	 */
	public final void showRetry(SearchRequest request, String message) {
		retryMessage = message;
		showRetry = true;
		retryRequest = request;
		notifyDataSetChanged();
	}

	/**
	 * Hide "Retry".
	 */
	public final void hideRetry() {
		if (showRetry) {
			showRetry = false;
			notifyDataSetChanged();
		}
	}

	public final boolean isLoading() {
		return loading;
	}

	/**
	 * Loading was completed. If the response was successful, add the results.
	 * Change the loading status to false and call notify.
	 * 
	 * @param resultsFromServer
	 *            If there was an error, this value will be null. Otherwise, it
	 *            will be a collection of new search results to add.
	 */
	public final void addResults(Collection<SongSearchResult> resultsFromServer) {
		// null signals a failed request. Loading still ends, and the next startLoading request can
		// be sent again.
		if (resultsFromServer != null) {
			results.addAll(resultsFromServer);
		}
		loading = false;
		requestStarted = false;
		notifyDataSetChanged();
	}

	/**
	 * Loading was completed. Change the loading status to false and notify the
	 * change.
	 */
	public final void finishLoading() {
		loading = false;
		notifyDataSetChanged();
	}

	/**
	 * Set the next pending request, before notifying a data change. When the
	 * list view fires the getView calls later, this request will be sent to the
	 * listener.
	 * 
	 * @param request
	 */
	public final void startLoading(SearchRequest request) {
		// The request is not sent here. It goes to the listener the next time the list draws the
		// loading footer.
		pendingRequest = request;
		loading = true;
		requestStarted = false;
		notifyDataSetChanged();
	}

	public final boolean isLoadingItem(int position) {
		// Only the footer index, results.size(), can be the loading item.
		return position == results.size() && loading;
	}

}
