/*
 * Forwards a playlist row's menu click to the adapter's DragDropListener as onItemDrop, passing
 * the clicked view, the playlist id and the row position.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

final class PlaylistMenuClickListener implements View.OnClickListener
{
	final PlaylistCursorAdapter adapter;
	final int position;
	final int playlistId;
	PlaylistMenuClickListener(PlaylistCursorAdapter playlistcursoradapter, int playlistId, int position) {
		adapter = playlistcursoradapter;
		this.playlistId = playlistId;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if(adapter.menuListener != null) {
			adapter.menuListener.onItemDrop(view, playlistId, position);
		}
	}
}
