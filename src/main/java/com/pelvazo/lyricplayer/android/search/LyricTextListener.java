/*
 * Appends each line element's text to the current lyric item in document order. Three line
 * elements make three addLine calls.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.EndTextElementListener;

final class LyricTextListener implements EndTextElementListener {
    final CatSearchParser outer;

	 LyricTextListener(CatSearchParser outer)
	{
		this.outer = outer;
	}

	public void end(String body) {
        if (outer.currentItem instanceof CatSearchResult.Lyric) {
            ((CatSearchResult.Lyric)outer.currentItem).addLine(body);
        }
    }
}
