/*
 * Supplies the popup action list for a row of the ranked playcounts list. It reads the song stored
 * under the "song" extra of the adapter item at that position and asks the activity's
 * songActionsHelper to build its actions. The item must be a StandardListItemInfo, or the cast
 * fails.
 */
package com.pelvazo.lyricplayer.android.listeners;

import java.util.ArrayList;

import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.adapters.SongListProvider;
import com.pelvazo.lyricplayer.android.views.listitems.model.StandardListItemInfo;

final class RankedPlaycountsSongProvider implements SongListProvider {
	final RankedPlaycountsActivityAbs activity;

	RankedPlaycountsSongProvider(RankedPlaycountsActivityAbs activity) {
		this.activity = activity;
	}

	@Override
	public final ArrayList<ItemInfo> getSongsAt(int position) {
		StandardListItemInfo info = (StandardListItemInfo)activity.getListAdapter().getItem(position);
		Song song = (Song) info.getExtras().get("song");
		// The actions offered for the song at this position.
		return activity.songActionsHelper.buildSongActions(activity.getActivity(), song);
	}
}
