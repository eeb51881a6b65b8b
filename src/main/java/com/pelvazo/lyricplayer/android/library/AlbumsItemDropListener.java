/*
 * Forwards each drag-and-drop item drop unchanged to the albums list activity, which does the real
 * handling.
 */
package com.pelvazo.lyricplayer.android.library;

import android.view.View;

final class AlbumsItemDropListener
	implements DragDropListener
{
	
	final AbsAlbumsListActivity activity;
	
	AlbumsItemDropListener(AbsAlbumsListActivity abstractalbumslistactivity)
	{
		this.activity = abstractalbumslistactivity;
	}

	@Override
	public final void onItemDrop(View view, int i, int position)
	{
		activity.onItemDrop(view, i, position);
	}
}
