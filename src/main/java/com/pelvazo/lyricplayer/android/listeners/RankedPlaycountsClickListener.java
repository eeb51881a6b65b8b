/*
 * Runs the chosen popup action on the song of a clicked row in the ranked playcounts list. The
 * row's item is fetched from the list adapter and its song is read from the "song" extra. Mode and
 * song are then passed to the activity's songActionsHelper, along with the host activity.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.adapters.PopupActionListener;
import com.pelvazo.lyricplayer.android.views.listitems.model.StandardListItemInfo;

final class RankedPlaycountsClickListener implements PopupActionListener {
	final RankedPlaycountsActivityAbs activity;

	RankedPlaycountsClickListener(RankedPlaycountsActivityAbs activity) {
		this.activity = activity;
	}

	@Override
	public final void onPositionSelected(int mode, int position) {
		StandardListItemInfo info = (StandardListItemInfo)activity.getListAdapter().getItem(position);
		Song song = (Song) info.getExtras().get("song");
	
		// The host activity and the song are read at click time.
		activity.songActionsHelper.performSongAction((MainTabbedActivity) activity
				.getActivity(), activity
				.getActivity(), mode, song);
		
	}
}
