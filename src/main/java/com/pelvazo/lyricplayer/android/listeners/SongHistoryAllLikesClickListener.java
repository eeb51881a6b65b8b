/*
 * Opens the list of users who liked a song history entry, passing the song and its tagline as the
 * history id.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.os.Bundle;
import android.view.View;

import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.parser.HistoryResponse;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.common.activity.AllLikeUsersActivity;

final class SongHistoryAllLikesClickListener
		implements View.OnClickListener {
	final SongHistoryActivity activity;

	SongHistoryAllLikesClickListener(final SongHistoryActivity parent) {
		activity = parent;
	}

	@Override
	public final void onClick(final View v) {
		// The clicked view carries two tags: the Song as its default tag and the HistoryResponse
		// under R.id.root.
		Song song = (Song) v.getTag();
		final String mTag = song.tagline;

		HistoryResponse historyItem = (HistoryResponse) v.getTag(R.id.root);
		short liked = historyItem.isLiked;

		// The fragment receives its arguments in a Bundle under the keys song and song_history_id,
		// then the activity's pager shows it.
		AllLikeUsersActivity fd = new AllLikeUsersActivity();
		Bundle b = new Bundle();
		b.putParcelable("song", song);
		b.putString("song_history_id", mTag);
		fd.setArguments(b);
		activity.getPager().showFragment(fd);
	}
}
