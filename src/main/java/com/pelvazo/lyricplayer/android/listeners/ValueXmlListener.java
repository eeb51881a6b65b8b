/*
 * Copies an element's text into the parser's current item as its caption; LikesAndCommentsAdapter
 * uses the caption for the thumbnail in place of the song id.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.sax.EndTextElementListener;

final class ValueXmlListener implements EndTextElementListener {
	final SongboxActivityParser holder;

	ValueXmlListener(SongboxActivityParser holder) {
		this.holder = holder;
	}

	@Override
	public final void end(String body) {
		holder.selectedItem.setCaption(body);
	}
}
