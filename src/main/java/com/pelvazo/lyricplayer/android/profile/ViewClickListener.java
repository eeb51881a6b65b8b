/*
 * Forwards a header click to the profile activity's showPopupMenu along with the clicked view.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.view.View;

final class ViewClickListener implements View.OnClickListener {
    final ProfileHeaderViewProvider provider;
    ViewClickListener(ProfileHeaderViewProvider factory) {
        this.provider = factory;
    }
    @Override public final void onClick(View v) {
        provider.activity.showPopupMenu(provider.activity, v);
    }
}
