/*
 * Dialog button handler that runs the fragment's static access$1800 and then resets the main
 * activity; it reads neither the dialog nor the button index.
 */
package com.pelvazo.lyricplayer.android.home;

import android.content.DialogInterface;

final class SideNavigatorDialogClearListener implements android.content.DialogInterface.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorDialogClearListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SideNavigatorFragment.access$1800(fragment);
        fragment.getMainActivity().reset();
    }
}
