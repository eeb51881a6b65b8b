/*
 * Click handler that asks the hosting MainTabbedActivity to show its customize-preferences screen
 * and then closes the side menu.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;

final class SideNavigatorRefreshClickListener implements android.view.View.OnClickListener {

    final SideNavigatorFragment fragment;

    SideNavigatorRefreshClickListener(SideNavigatorFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Opens the settings, then closeSideMenu.
     */
    @Override
    public final void onClick(View view) {
        ((MainTabbedActivity) fragment.getActivity()).showCustomizePreferences();
        // A host that is not a MainTabbedActivity throws ClassCastException on the line above, so
        // this line is never reached in that case.
        fragment.closeSideMenu();
    }
}
