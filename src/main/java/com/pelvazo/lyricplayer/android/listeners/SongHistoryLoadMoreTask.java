package com.pelvazo.lyricplayer.android.listeners;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListAdapter;

import com.markupartist.android.widget.PullToRefreshListView;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.parser.HistoryResponse;
import com.pelvazo.common.twapi.task.HistoryTask;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.adapters.SongHistoryCursorAdapter;
import com.pelvazo.lyricplayer.android.common.db.SongHistoryDb;

import java.util.ArrayList;

/**
 * Fetches one page of song history, writes it to the local cache on the background thread, and
 * then reloads the list from the cache.
 */
final class SongHistoryLoadMoreTask
		extends HistoryTask {
	final SongHistoryActivity activity;
	final boolean clearOnEmpty;

	/**
	 * Set in fetchUserItems and read in onPostExecute. It is true only when every fetched item was
	 * inserted.
	 */
	boolean hasMore = true;

	SongHistoryLoadMoreTask(final SongHistoryActivity parent, PelvaZoProtocol api, final int pageSize, final int startPos,
			final boolean showLoginSuggestion) {
		super(api, pageSize, startPos);
		activity = parent;
		clearOnEmpty = showLoginSuggestion;
	}

	@Override
	public final void onPostExecute(final Object result) {
		ArrayList<HistoryResponse> responses = (ArrayList<HistoryResponse>) result;
		if (isTaskCancelled()) {
			return;
		}

		if (responses != null && !responses.isEmpty()) {
			ListAdapter adapter = activity.createAdapter((ArrayList) null);
			activity.setListAdapter(adapter);

			// only set state if the list is an instance of the cursor adapter
			if (activity.getListAdapter() instanceof SongHistoryCursorAdapter) {
				// pageCount grows by the number of items received, e.g. 20 plus a page of 20 gives
				// 40. When there are no more items and clearOnEmpty is set, the count becomes -1.
				if (hasMore) {
					// more items exist
					activity.pageCount += responses.size();
					((SongHistoryCursorAdapter) activity.getListAdapter())
							.setLoadMorePosition(activity.pageCount);
					((SongHistoryCursorAdapter) activity.getListAdapter())
							.setLoadMoreState(SongHistoryCursorAdapter.LoadMoreItemState.LOAD_MORE);
				} else if (clearOnEmpty) {
					((SongHistoryCursorAdapter) activity.getListAdapter())
							.setLoadMorePosition(-1);
				}
			}
		}

		activity.hideHeaderMessage();
		// An empty list still reloads from the cache; only null counts as a communication error.
		// The answer is in, so an empty cache now shows the empty message (the reload drops a
		// cache load that has not delivered yet).
		if (responses != null) {
			activity.emptyShown = true;
			activity.initLoader();
		} else {
			activity.showLoadError(activity
					.getString(R.string.communications_error));
		}

		if (activity.getListView() instanceof PullToRefreshListView) {
			((PullToRefreshListView) activity.getListView()).onRefreshComplete();
		}
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		String[] params2 = (String[]) params;
		return fetchUserItems(params2);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (activity.getListView() instanceof PullToRefreshListView) {
			((PullToRefreshListView) activity.getListView()).prepareForRefresh();
		}
	}

	@Override
	protected final ArrayList<HistoryResponse> fetchUserItems(final String... extraParams) {
		ArrayList<HistoryResponse> ret = super.fetchUserItems(extraParams);
		if (ret != null) {
			String userUuid = activity.getUserUuid();
			Context context = activity.getActivity();
			boolean allInserted = true;
			// A single failed insert stops paging. An empty page leaves hasMore true, and a null
			// fetch sets it to false.
			SQLiteDatabase db = SongHistoryDb.getWritableDatabase(context);
			for (HistoryResponse item : ret) {
				if (!SongHistoryDb.insertItem(db, userUuid, item)) {
					allInserted = false;
				}
			}
			hasMore = allInserted;
		} else {
			hasMore = false;
		}

		return ret;
	}
}
