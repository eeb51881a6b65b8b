/*
 * Forwards each adapter item callback to the owning NewsActivity's openItem. The item must be a
 * SongboxImageGroupItem, or the cast throws ClassCastException.
 */
package com.pelvazo.lyricplayer.android.listeners.songbox;

import com.pelvazo.lyricplayer.android.adapters.ItemCallback;
import com.pelvazo.lyricplayer.android.views.listitems.model.SongboxImageGroupItem;

final class NewsItemCallback implements ItemCallback {

	final NewsActivity owner;

	NewsItemCallback(NewsActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onItem(Object item) {
		SongboxImageGroupItem image = (SongboxImageGroupItem)item;
		owner.openItem(image);
	}

}
