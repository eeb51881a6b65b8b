/*
 * Sets the closing art element's text on the current item whatever its type. That is why one
 * instance serves every art element.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.EndTextElementListener;

final class ResultTextListener implements EndTextElementListener {
    final CatSearchParser outer;

	 ResultTextListener(CatSearchParser outer)
	{
		this.outer = outer;
	}

	public void end(String body) {
        outer.currentItem.setArt(body);
    }
}
