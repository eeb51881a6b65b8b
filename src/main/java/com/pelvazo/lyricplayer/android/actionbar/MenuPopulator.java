package com.pelvazo.lyricplayer.android.actionbar;

import com.actionbarsherlock.a.f;
import com.actionbarsherlock.a.g;

/**
 * Called from FragmentActionBarHelper.onCreateMenu when the current fragment implements it.
 */
public interface MenuPopulator {
	
	public void populateMenu(f menu, g inflater);
}
