package com.pelvazo.lyricplayer.android.actionbar;

import com.actionbarsherlock.a.j;
import com.actionbarsherlock.widget.y;

/**
 * The one query callback calls item.j() on the search item and returns false.
 */
final class QueryTextListener implements y {
	
	final ActionBarHelper owner;
	final j item;
	
	QueryTextListener(ActionBarHelper owner, j item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final boolean a() {
		this.item.j();
		return false;
	}
	
}
