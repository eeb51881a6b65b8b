/*
 * Click handler that toggles an ExtendedSlidingDrawer, animated or at once depending on its
 * animateOnClick flag. It does nothing while the drawer's locked flag is set.
 */
package com.pelvazo.lyricplayer.android.views;

import android.view.View;

final class DrawerClickListener implements View.OnClickListener {
	final ExtendedSlidingDrawer drawer;

	DrawerClickListener(ExtendedSlidingDrawer drawer) {
		this.drawer = drawer;
	}

	public final void onClick(View v) {
		if (!this.drawer.locked) {
			if (this.drawer.animateOnClick)
				this.drawer.animateToggle();
			else
				this.drawer.toggle();
		}
	}
}
