/*
 * Passes each item drop, with its view and both positions unchanged, to the artists list activity.
 */
package com.pelvazo.lyricplayer.android.library;

import android.view.View;

final class ArtistsItemDropListener
	implements DragDropListener
{
	
	final ArtistsListActivity activity;
	
	ArtistsItemDropListener(ArtistsListActivity artistslistactivity)
	{
		this.activity = artistslistactivity;
	}

	@Override
	public final void onItemDrop(View view, int i, int position)
	{
		activity.onItemDrop(view, i, position);
	}
}
