/*
 * Cancel listener bound to an EnterInfoActivity; its onCancel body is empty, so cancelling a
 * dialog that uses it triggers nothing here.
 */
package com.pelvazo.lyricplayer.android.preferences;

import android.content.DialogInterface;

final class EnterInfoCancelListener implements DialogInterface.OnCancelListener
{

    final EnterInfoActivity activity;

    EnterInfoCancelListener(EnterInfoActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog)
    {
    }

}
