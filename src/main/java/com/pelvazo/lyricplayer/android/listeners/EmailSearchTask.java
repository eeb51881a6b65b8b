/*
 * Runs one page of email search in the background and hands the outcome back to the activity.
 * doInBackground wraps the request's results, or any exception, in an AsyncResult. onPostExecute
 * then branches on its error field: a failure reopens loading and shows the communications error
 * dialog, and a success passes the items to the activity. On both paths the activity's load task
 * reference is cleared at the end.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.dialog.TemplateDialog;
import com.pelvazo.common.discover.EmailSearchResult;
import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.request.EmailSearchRequest;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.common.dialog.CommunicationsErrorDialog;

import java.util.ArrayList;

final class EmailSearchTask
		extends ApiAsyncTask {
	final EmailSearchResultsActivity activity;
	final String query;
	final PaginationInfo pagination;

	EmailSearchTask(final EmailSearchResultsActivity parent, PelvaZoProtocol api, String query, final PaginationInfo pagination) {
		super(api);
		activity = parent;
		this.query = query;
		this.pagination = pagination;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		// The unchecked cast relies on doInBackground returning the AsyncResult built by
		// fetchResults.
		AsyncResult<ArrayList<EmailSearchResult>> asyncResult = (AsyncResult<ArrayList<EmailSearchResult>>) result;
		// A failed page leaves the search open for a later scroll and shows the communications error.
		if (asyncResult.error != null) {
			activity.setDataState(EmailSearchResultsActivity.DataState.HAS_MORE_ITEMS);
			TemplateDialog.showMessageWithAction(new CommunicationsErrorDialog(activity.getActivity()),
					activity.getString(R.string.communications_error), null);
		} else {
			activity.setItems(asyncResult.result);
		}
		// This runs after both branches, so the activity can start another load after either
		// success or failure.
		activity.clearLoadTask();
	}

	@Override
	protected final Object doInBackground(final Object[] params) {
		return fetchResults();
	}

	private final AsyncResult<ArrayList<EmailSearchResult>> fetchResults() {

		AsyncResult<ArrayList<EmailSearchResult>> asyncResult;
		try {
			EmailSearchRequest request = new EmailSearchRequest(getSession());
			ArrayList<EmailSearchResult> results = request.searchEmails(query,
					pagination);
			asyncResult = new AsyncResult<ArrayList<EmailSearchResult>>(results);
		} catch (Exception e) {
			asyncResult = new AsyncResult<ArrayList<EmailSearchResult>>(e);
		}
		return asyncResult;

	}

	@Override
	protected final String getAnalyticsName() {
		// Analytics report this task under the user search URL.
		return ApiUrls.searchUsersUrl;
	}
}
