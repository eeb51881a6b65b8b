package com.pelvazo.lyricplayer.android.actionbar;

import com.actionbarsherlock.a.f;

/**
 * Called from FragmentActionBarHelper.onPrepareMenu, whose result it cannot change.
 */
public interface MenuPreparer {

	public void prepareMenu(f menu);
}
