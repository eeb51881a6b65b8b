/*
 * Returning false from both callbacks leaves the SearchView's default suggestion handling in
 * place.
 */
package com.pelvazo.lyricplayer.android.actionbar;

import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.SearchView;

/**
 * Both suggestion callbacks call item.collapseActionView() on the search item and return false.
 */
final class SuggestionListener implements SearchView.OnSuggestionListener {
	
	final ActionBarHelper owner;
	/**
	 * The search menu item whose action view holds the SearchView.
	 */
	final MenuItem item;
	
	SuggestionListener(ActionBarHelper owner, MenuItem item) {
		this.owner = owner;
		this.item = item;
	}
	
	@Override
	public final boolean onSuggestionSelect(int position) {
		this.item.collapseActionView();
		return false;
	}
	
	@Override
	public final boolean onSuggestionClick(int position) {
		this.item.collapseActionView();
		return false;
	}
}
