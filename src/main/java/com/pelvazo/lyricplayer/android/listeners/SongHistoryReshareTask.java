/*
 * Finishes a reshare request for one history item and brings the local cache in line with the
 * outcome. A null result counts as a communication error: the user's profile is removed, the share
 * count is lowered and the item is rewritten to the cache. Any non-null result reloads the list
 * and ends the reshare. A toast shows the success text or the server's message.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.parser.HistoryResponse;
import com.pelvazo.common.twapi.task.StdRequestTask;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.common.db.SongHistoryDb;

final class SongHistoryReshareTask
		extends StdRequestTask {
	final SongHistoryActivity activity;
	final HistoryResponse item;

	SongHistoryReshareTask(final SongHistoryActivity parent, PelvaZoProtocol api, final String songHistoryId, final HistoryResponse item) {
		super(api, songHistoryId);
		activity = parent;
		this.item = item;
	}

	@Override
	protected final void onPostExecute(final Object result) {
		ApiStdResult res = (ApiStdResult) result;
		if (isTaskCancelled()) {
			return;
		}

		String hint;
		if (res == null) {
			hint = activity.getString(R.string.communications_error);

			activity.onReshareFailed();
			item.getResharesInfo().removeProfile(activity.getCommonState().getUserId().getUuid());
			SQLiteDatabase db = SongHistoryDb.getWritableDatabase(activity.getActivity());
			// This undoes the one-step increase made by the click listener, for example 4 back to
			// 3.
			item.shareCount -= 1;
			SongHistoryDb.insertItem(db, activity.getUserUuid(), item);
			activity.initLoader();
		} else {
			if (res.success) {
				hint = activity.getString(R.string.song_was_reshared);
				activity.trackEvent("reshare");
				activity.getAnalytics().setCustomMetric(6, 1L);
			} else {
				// A rejected request keeps the cached changes and shows the server's message as
				// the hint.
				hint = res.message;
			}
			activity.initLoader();
			activity.onReshareFinished();
		}
		Toast.makeText(activity.getActivity(), hint, Toast.LENGTH_SHORT).show();
	}
}
