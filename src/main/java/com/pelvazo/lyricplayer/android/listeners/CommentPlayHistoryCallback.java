/*
 * Finishes a like or unlike of a play-history entry that was sent through CommentTask. When the
 * task completes and the host activity is not paused, result code 0 adds +1 for a like or -1 for
 * an unlike to custom analytics metric 5, and any other code leaves the metric alone. If the task
 * reports an OAuthTokenInvalidException, the host is passed to the fragment helper's invalid-token
 * handling.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.exception.OAuthTokenInvalidException;
import com.pelvazo.common.twapi.SetCommentRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.parser.CommentTask;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

final class CommentPlayHistoryCallback extends CommentTask {
	final boolean like;
	final String historyId;
	final HistoryActivityAbs activity;

	CommentPlayHistoryCallback(HistoryActivityAbs activity,
			PelvaZoProtocol requestContext, SetCommentRequest src,
			boolean like, String historyId) {
		super(requestContext, src);
		this.activity = activity;
		this.like = like;
		this.historyId = historyId;
	}

	@Override
	public final void onPostExecute(Object result) {
		Integer code = (Integer)result;

		// A result that arrives after the activity has paused is dropped, so the metric is not
		// updated in that case.
		if (!activity.paused) {
			switch (code) {
			case 0:
				activity.getAnalytics().setCustomMetric(5,
						like ? 1L : -1L);
				new StringBuilder("SongboxActivityAbs - Successfully Commented play history ID ").append(historyId);
				break;
			default:
				new StringBuilder("SongboxActivtiyAbs - Could not comment play history ID ").append(historyId)
						.append(" error code ").append(code);
				break;
			}
		}
	}

	@Override
	protected final void onError(Throwable t) {
		if (t instanceof OAuthTokenInvalidException) {
			((MainTabbedActivity) activity.getActivity()).getFragmentHelper().handleInvalidToken(activity);
		}
	}
}
