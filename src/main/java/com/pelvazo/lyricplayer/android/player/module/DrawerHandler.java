/*
 * Handler that advances the drawer animation one step for each message whose what is 1000;
 * messages with any other code are ignored.
 */
package com.pelvazo.lyricplayer.android.player.module;

import android.os.Handler;
import android.os.Message;

final class DrawerHandler extends Handler
{

    final LyricsSlidingDrawer drawer;

    DrawerHandler(LyricsSlidingDrawer drawer)
    {
        this.drawer = drawer;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch(msg.what)
        {
        case 1000:
            LyricsSlidingDrawer.stepAnimation(drawer);
            break;
        }
    }
}
