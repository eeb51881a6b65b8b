/*
 * A SectionedAdapter whose rows all report disabled, so the ListView treats none of them as
 * clickable or selectable list items.
 */
package com.pelvazo.lyricplayer.android.profile;

import com.pelvazo.lyricplayer.android.adapters.SectionedAdapter;

final class NonSelectableAdapter extends SectionedAdapter {
    final UserProfileActivity activity;

    NonSelectableAdapter(UserProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean isEnabled(int pos) {
        return false;
    }
}
