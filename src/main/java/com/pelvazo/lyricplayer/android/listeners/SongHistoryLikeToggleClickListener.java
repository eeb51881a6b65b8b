/*
 * Handles a click on a history entry: a signed-out user is sent to login. For a signed-in user,
 * the item is queued as a request and the local cache is updated before any answer arrives.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.parser.HistoryResponse;
import com.pelvazo.lyricplayer.android.common.db.SongHistoryDb;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

final class SongHistoryLikeToggleClickListener
		implements View.OnClickListener {
	final SongHistoryActivity activity;

	SongHistoryLikeToggleClickListener(final SongHistoryActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(final View v) {
		HistoryResponse item = (HistoryResponse) v.getTag();
		if (!activity.getCommonState().isLoggedIn()) {
			((MainTabbedActivity) activity.getActivity()).getLoginHelper().showLogin(activity);
		} else {
			activity.enqueueRequest(item);

			// Disabling the view stops a further click from queuing the same item again.
			v.setEnabled(false);
			
			// update the local cache right away
			SQLiteDatabase db = SongHistoryDb.getWritableDatabase(activity.getActivity());
			PelvaZoProtocol api = ((MainTabbedActivity) activity.getActivity()).getProtocol();
			item.getResharesInfo().addProfile(activity.getCommonState().getUserProfile(api));

			// The current user's profile is added to the reshare info and the share count rises by
			// one, for example 3 to 4. The item is then written back and the loader reloads.
			item.shareCount += 1;
			SongHistoryDb.insertItem(db, activity.getUserUuid(), item);
			activity.initLoader();
		}
	}
}
