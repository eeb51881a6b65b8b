/*
 * Lets a fragment receive options-item selections forwarded by
 * FragmentActionBarHelper.onItemSelected.
 */
package com.pelvazo.lyricplayer.android.actionbar;

import com.actionbarsherlock.ActionBarSherlock;

public interface MenuItemListener extends ActionBarSherlock.OnOptionsItemSelectedListener {
}
