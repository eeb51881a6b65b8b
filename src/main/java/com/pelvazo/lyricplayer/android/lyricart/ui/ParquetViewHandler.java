/*
 * Sends handler messages whose what is 1 to the view's doGetInfo, so it runs on this handler's
 * looper thread. All other messages use standard Handler dispatch.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.os.Handler;
import android.os.Message;

final class ParquetViewHandler extends Handler
{
    final ParquetView view;
    
    ParquetViewHandler(ParquetView view)
    {
        this.view = view;
    }
    
    @Override
    public final void dispatchMessage(Message msg)
    {
        switch(msg.what)
        {
            case 1:
                view.doGetInfo();
                break;
            default:
                super.dispatchMessage(msg);
                break;
        }
    }
}
