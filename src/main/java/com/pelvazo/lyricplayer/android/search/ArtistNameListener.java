/*
 * Copies the text of an artist entry's name element onto the artist item being built.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.EndTextElementListener;

final class ArtistNameListener implements EndTextElementListener {
    final CatSearchParser outer;

	 ArtistNameListener(CatSearchParser outer)
	{
		this.outer = outer;
	}

	public void end(String body) {
        // If currentItem holds some other kind of item, the text is dropped.
        if (outer.currentItem instanceof CatSearchResult.Artist) {
            ((CatSearchResult.Artist)outer.currentItem).setName(body);
        }
    }
}
