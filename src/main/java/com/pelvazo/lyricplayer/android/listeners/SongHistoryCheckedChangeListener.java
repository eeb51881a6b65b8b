package com.pelvazo.lyricplayer.android.listeners;

import android.database.sqlite.SQLiteDatabase;
import android.widget.CompoundButton;

import com.pelvazo.common.twapi.parser.HistoryResponse;
import com.pelvazo.lyricplayer.android.common.db.SongHistoryDb;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

final class SongHistoryCheckedChangeListener
		implements CompoundButton.OnCheckedChangeListener {
	final SongHistoryActivity activity;

	SongHistoryCheckedChangeListener(final SongHistoryActivity parent) {
		activity = parent;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
		HistoryResponse historyItem = (HistoryResponse) buttonView.getTag();

		// For a logged-out user, the choice and item id are kept on the activity so they can be
		// applied after login.
		if (activity.getCommonState().isLoggedIn()) {
			activity.likeSong(historyItem.historyId, isChecked);
		} else {
			activity.likeStatusPending = true;
			activity.likeStatusAfterLogin = isChecked;
			activity.likeIdAfterLogin = historyItem.historyId;
			((MainTabbedActivity) activity.getActivity()).getLoginHelper().showLogin(activity);
		}
		
		// save the new like state in the local cache
		SQLiteDatabase db = SongHistoryDb.getWritableDatabase(activity.getActivity());
		if (db != null && activity.getCommonState().isLoggedIn()) {
			// The cache is updated only when the user is logged in; likeCount moves by one,
			// e.g. 5 becomes 6 when checked or 4 when unchecked.
			historyItem.isLiked = isChecked ? (short) 1 : (short) 0;
			historyItem.likeCount += (isChecked ? 1 : -1);
			db.replace("song_history_cache", null, SongHistoryDb
					.toContentValues(historyItem, activity.getUserUuid()));
		}
		
		activity.initLoader();		
	}
}
