/*
 * Forwards each item drop, with its view and both positions, unchanged to the playlist list
 * activity.
 */
package com.pelvazo.lyricplayer.android.library;

import android.view.View;

final class PlaylistItemDropListener
	implements DragDropListener
{
	
	final PlaylistListActivity activity;
	
	PlaylistItemDropListener(PlaylistListActivity playlistlistactivity)
	{
		this.activity = playlistlistactivity;
	}

	@Override
	public final void onItemDrop(View view, int i, int position)
	{
		activity.onItemDrop(view, i, position);
	}
}
