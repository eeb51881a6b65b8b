/*
 * Forwards a history row's menu click to the adapter's DragDropListener, passing the entry id and
 * row position.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

final class PreviewHistoryClickListener implements View.OnClickListener {
	final PreviewHistoryAdapter adapter;
	final View anchorView;
	final int songId;
	final int position;

	PreviewHistoryClickListener(PreviewHistoryAdapter previewhistoryadapter, View anchorView, int songId, int position) {
		adapter = previewhistoryadapter;
		this.anchorView = anchorView;
		this.songId = songId;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		if (adapter.menuListener != null) {
			// Passes the captured menu button, not the clicked menu group, as the anchor view.
			adapter.menuListener.onItemDrop(anchorView, songId, position);
		}
	}
}
