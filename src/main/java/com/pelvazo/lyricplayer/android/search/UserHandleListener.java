/*
 * Copies a user entry's handle text onto the current user item.
 */
package com.pelvazo.lyricplayer.android.search;

import android.sax.EndTextElementListener;

final class UserHandleListener implements EndTextElementListener {
    final CatSearchParser outer;

	 UserHandleListener(CatSearchParser outer)
	{
		this.outer = outer;
	}

	public void end(String body) {
        // Text that arrives while currentItem is not a User is dropped.
        if (outer.currentItem instanceof CatSearchResult.User) {
            ((CatSearchResult.User)outer.currentItem).setHandle(body);
        }
    }
}
