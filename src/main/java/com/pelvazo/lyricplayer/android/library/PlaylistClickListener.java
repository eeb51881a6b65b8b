/*
 * Treats a click as an item drop on the playlist activity's adapter listener, passing -542546 as
 * start and 1 as end.
 */
package com.pelvazo.lyricplayer.android.library;

import android.view.View;

final class PlaylistClickListener
	implements android.view.View.OnClickListener
{
	final PlaylistListActivity activity;
	
	PlaylistClickListener(PlaylistListActivity playlistlistactivity)
	{
		this.activity = playlistlistactivity;
	}

	@Override
	public final void onClick(View view)
	{
		activity.adapterListener.onItemDrop(view, -542546, 1);
	}
}
