/*
 * Picks the popup menu for a history row. If a media-store query for the row's title and artist
 * returns at least one row, the row gets the screen's full menu; otherwise it gets the preview
 * menu. The query cursor is closed before returning.
 */
package com.pelvazo.lyricplayer.android.connected;

import android.database.Cursor;

import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.lyricplayer.android.adapters.SongListProvider;
import com.pelvazo.lyricplayer.android.views.listitems.model.StandardListItemInfo;

import java.util.ArrayList;

final class HistoryMenuProvider implements SongListProvider {
	final SongIdHistoryActivity activity;
	
	HistoryMenuProvider(SongIdHistoryActivity activity) {
		this.activity = activity;
	}
	@Override
	public final ArrayList<ItemInfo> getSongsAt(int position) {
		// check to see if the file is in the music store
		boolean isInStore;
		
		StandardListItemInfo hInfo = (StandardListItemInfo)activity.historyItems.get(position);
		String title = hInfo.getValues().get(android.R.id.title);
		String artist = hInfo.getValues().get(android.R.id.text1);

		Cursor c = MediaStoreQueries.queryMatchingSongIds(activity.getActivity(), title, artist);
		// A null cursor counts the same as an empty one, so the row falls back to the preview
		// menu.
		isInStore = (null != c && c.getCount()!=0);

		if ( null != c ) 
			c.close();
		
		return isInStore ? activity.fullMenuItems : activity.previewMenuItems;
	}

}
