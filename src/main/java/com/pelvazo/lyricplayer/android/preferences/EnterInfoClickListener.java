/*
 * Click listener that, on any click of its view, calls complete on the EnterInfoActivity it was
 * built with.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.view.View;

final class EnterInfoClickListener implements View.OnClickListener
{

    final EnterInfoActivity activity;

    EnterInfoClickListener(EnterInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        this.activity.complete();
    }
}
