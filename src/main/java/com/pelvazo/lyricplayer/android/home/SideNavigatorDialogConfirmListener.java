/*
 * Dialog button handler that calls the fragment's onConfirm for any button it is attached to; it
 * reads neither the dialog nor the button index.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.DialogInterface;

final class SideNavigatorDialogConfirmListener implements android.content.DialogInterface.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorDialogConfirmListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        fragment.onConfirm();
    }
}
