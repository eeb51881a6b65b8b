/*
 * Passes each item drop on the songs list, with its view and both positions, straight to the songs
 * list activity.
 */
package com.pelvazo.lyricplayer.android.library;

import android.view.View;

final class SongsItemDropListener 
	implements DragDropListener
{
	final AbsSongsListActivity activity;
	
	SongsItemDropListener(AbsSongsListActivity abstractsongslistactivity)
	{
		this.activity = abstractsongslistactivity;
	}

	@Override
	public final void onItemDrop(View view, int i, int position)
	{
		activity.onItemDrop(view, i, position);
	}
}
