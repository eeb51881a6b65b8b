package com.pelvazo.lyricplayer.android.actionbar;

import com.actionbarsherlock.a.j;
import com.actionbarsherlock.widget.z;

/**
 * Both suggestion callbacks call item.j() on the search item and return false.
 */
final class SuggestionListener implements z {
	
	final ActionBarHelper owner;
	final j item;
	
	SuggestionListener(ActionBarHelper owner, j item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public final boolean a() {
		this.item.j();
		return false;
	}
	
	@Override
	public final boolean b() {
		this.item.j();
		return false;
	}
}
