/*
 * Tabbed main activity variant for posting that turns off both the action bar and resizing for
 * input.
 */
package com.pelvazo.lyricplayer.android.community.external;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;

public class PostActivity extends MainTabbedActivity {

	@Override
	protected final boolean shouldUseActionBar() {
		return false;
	}

	@Override
	protected final boolean shouldResizeForInput() {
		return false;
	}

}
