/*
 * Stores a user entry's user_thumb text as the current user's thumb.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.EndTextElementListener;

final class UserThumbListener implements EndTextElementListener {
    final CatSearchParser outer;

	 UserThumbListener(CatSearchParser outer)
	{
		this.outer = outer;
	}

	public void end(String body) {
        // If currentItem is not a User, the text is ignored.
        if (outer.currentItem instanceof CatSearchResult.User) {
            ((CatSearchResult.User)outer.currentItem).setThumb(body);
        }
    }
}
