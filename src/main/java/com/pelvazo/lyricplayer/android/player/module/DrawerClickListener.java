/*
 * Click handler that toggles a LyricsSlidingDrawer between open and closed according to its
 * expanded flag, and does nothing while the drawer is locked.
 */
package com.pelvazo.lyricplayer.android.player.module;

import android.view.View;

final class DrawerClickListener implements View.OnClickListener {
    final LyricsSlidingDrawer drawer;
    
    DrawerClickListener(LyricsSlidingDrawer drawer) {
        this.drawer = drawer;
    }

    @Override
    public final void onClick(View view)
    {
        if(!drawer.locked)
        {
            if(drawer.expanded)
                drawer.close();
            else
                drawer.open();
            return;
        }
    }
}
