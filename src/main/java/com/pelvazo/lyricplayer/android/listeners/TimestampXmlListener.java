/*
 * Stores an element's timestamp text on the parser's current item, both as an extra and, parsed as
 * a long, as the item's group id.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.sax.EndTextElementListener;

final class TimestampXmlListener implements EndTextElementListener {
	final SongboxActivityParser holder;

	TimestampXmlListener(SongboxActivityParser holder) {
		this.holder = holder;
	}

	@Override
	public final void end(String body) {
		holder.selectedItem.getExtras().put("timestamp", body);
		holder.selectedItem.setGroupId(Long.parseLong(body));
	}
}
