package com.pelvazo.lyricplayer.android.actionbar;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;

/**
 * A submitted query calls item.collapseActionView() on the search item and returns false; text
 * changes are left to the search view.
 */
final class QueryTextListener implements SearchView.OnQueryTextListener {
	
	final ActionBarHelper owner;
	final MenuItem item;
	
	QueryTextListener(ActionBarHelper owner, MenuItem item) {
		this.owner = owner;
		this.item = item;
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		this.item.collapseActionView();
		return false;
	}

	@Override
	public final boolean onQueryTextChange(String newText) {
		return false;
	}
	
}
