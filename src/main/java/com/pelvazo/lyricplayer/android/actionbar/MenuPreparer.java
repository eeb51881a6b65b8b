/*
 * Implemented by a fragment that adjusts the options menu each time FragmentActionBarHelper
 * prepares it.
 */
package com.pelvazo.lyricplayer.android.actionbar;

import com.actionbarsherlock.view.Menu;

public interface MenuPreparer {

	public void prepareMenu(Menu menu);
}
