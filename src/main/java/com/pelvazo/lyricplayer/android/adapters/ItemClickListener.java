/*
 * Click handler for one play-queue row. It passes the track id and row position captured at bind
 * time to the adapter's drag-drop listener, if one is set when the click happens.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

final class ItemClickListener implements View.OnClickListener {

    final PlayQueueAdapter owner;
    final int trackId;
    final int position;

    ItemClickListener(PlayQueueAdapter owner, int trackId, int position) {
        this.owner = owner;
        this.trackId = trackId;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (owner.clickListener != null) {
            owner.clickListener.onItemDrop(v, trackId, position);
        }
    }
}
