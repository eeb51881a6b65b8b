/*
 * Stores a user entry's uuid text on the current user item.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.EndTextElementListener;

final class UserUuidListener implements EndTextElementListener {
    final CatSearchParser outer;

	 UserUuidListener(CatSearchParser outer)
	{
		this.outer = outer;
	}

	public void end(String body) {
        // If currentItem holds any other type, the value is ignored.
        if (outer.currentItem instanceof CatSearchResult.User) {
            ((CatSearchResult.User)outer.currentItem).setUuid(body);
        }
    }
}
