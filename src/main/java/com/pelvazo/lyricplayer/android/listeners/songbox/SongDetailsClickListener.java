/*
 * Opens song details for a clicked view. The view's tag must be a SongboxImageGroupItem whose
 * extras hold a String under history_id, and that String is passed to SongDetailsFragment.showFor
 * on the owner's pager.
 */
package com.pelvazo.lyricplayer.android.listeners.songbox;

import android.view.View;

import com.pelvazo.lyricplayer.android.listeners.SongDetailsFragment;
import com.pelvazo.lyricplayer.android.views.listitems.model.SongboxImageGroupItem;

final class SongDetailsClickListener implements View.OnClickListener {

	final NewsActivity owner;
	
	SongDetailsClickListener(NewsActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		SongboxImageGroupItem item = (SongboxImageGroupItem)view.getTag();
		String history = (String)item.getExtras().get("history_id");
		SongDetailsFragment.showFor(owner.getPager(), history, false, null);
	}

}
