/*
 * Backs the popup menu opened by SongHistoryShareClickListener for one song. getItems builds the
 * action list and onProgress runs the chosen action, both through the activity's
 * songActionsHelper.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.ItemListCallback;
import com.pelvazo.common.model.Song;

import java.util.ArrayList;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;

final class SongHistoryShareCallback implements ItemListCallback {
	final SongHistoryShareClickListener parent;
	final Song song;

	SongHistoryShareCallback(final SongHistoryShareClickListener listener, final Song s) {
		parent = listener;
		song = s;
	}

	@Override
	public final void onProgress(final int progress) {
		// The progress value is passed on unchanged as the action argument of performSongAction.
		parent.activity.songActionsHelper.performSongAction((MainTabbedActivity) parent.activity.getActivity(),
				parent.activity.getActivity(), progress, song);
	}

	@Override
	public final ArrayList<ItemInfo> getItems() {
		return parent.activity.songActionsHelper.buildSongActions(parent.activity.getActivity(), song);
	}
}
