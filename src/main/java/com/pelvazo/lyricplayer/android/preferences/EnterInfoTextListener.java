/*
 * Text sink that ignores the text it receives and, on each change, only asks EnterInfoActivity to
 * schedule a delayed handle check.
 */
package com.pelvazo.lyricplayer.android.preferences;

import com.pelvazo.lyricplayer.android.views.TextSink;

final class EnterInfoTextListener implements TextSink
{

    final EnterInfoActivity activity;

    EnterInfoTextListener(EnterInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void setText(CharSequence text)
    {
        EnterInfoActivity.scheduleDelayedCheck(this.activity);
    }
}
