/*
 * Implemented by a fragment that adds its own items when FragmentActionBarHelper builds the
 * options menu.
 */
package com.pelvazo.lyricplayer.android.actionbar;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;

public interface MenuPopulator {
	
	public void populateMenu(Menu menu, MenuInflater inflater);
}
