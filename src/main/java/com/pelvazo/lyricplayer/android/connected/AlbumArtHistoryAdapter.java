/*
 * Builds each history row with the base adapter, then hands the row's album-art icon view a Song
 * built from that row's title and artist. The art view works from those two strings alone.
 */
package com.pelvazo.lyricplayer.android.connected;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.adapters.ListItemAdapter;
import com.pelvazo.lyricplayer.android.views.AlbumArtView;
import com.pelvazo.lyricplayer.android.views.listitems.model.ExtrasProvider;
import com.pelvazo.lyricplayer.android.views.listitems.model.StandardListItemInfo;
import com.pelvazo.lyricplayer.resources.IdRes;

import java.util.List;

final class AlbumArtHistoryAdapter extends ListItemAdapter {
	
	final SongIdHistoryActivity historyActivity;
	
	AlbumArtHistoryAdapter(SongIdHistoryActivity activity, Activity pActivity, List<ExtrasProvider> list) {
		super(pActivity, list);
		historyActivity = activity;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);
		// Rows without an icon view are returned unchanged. The row is read from the screen's
		// historyItems by position; SongIdHistoryActivity builds this adapter over that same list,
		// so the positions match.
		if ( null != v.findViewById(IdRes.icon) ) {
			AlbumArtView iconView = (AlbumArtView)v.findViewById(IdRes.icon);

			StandardListItemInfo info = (StandardListItemInfo)historyActivity.historyItems.get(position);
			Song mInfo = new Song();
			mInfo.title = info.getValues().get(android.R.id.title);
			mInfo.artist = info.getValues().get(android.R.id.text1);
			iconView.setSong(mInfo);		
		}
		return v;
	}

}
