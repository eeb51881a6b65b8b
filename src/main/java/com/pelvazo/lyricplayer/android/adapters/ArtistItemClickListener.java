/*
 * Handles clicks on an artist row's extras button. It passes the row id (or -1) and the cursor
 * position taken at bind time, with the view, to the adapter's DragDropListener.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

final class ArtistItemClickListener implements View.OnClickListener {
    final int itemId;
	final int position;
	final ArtistCursorAdapter owner;
	
	ArtistItemClickListener(ArtistCursorAdapter owner, int itemId, int position) {
		this.owner = owner;
		this.itemId = itemId;
		this.position = position;
    }
	
	public void onClick(View v) {
	    // The listener is read at click time, so setting it later still reaches rows that are
	    // already bound.
	    if (owner.clickListener != null) {
	        owner.clickListener.onItemDrop(v, this.itemId, this.position);
	    }
	}
}
