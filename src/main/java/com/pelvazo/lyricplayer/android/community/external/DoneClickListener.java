/*
 * Handles the Done row: deletes the result fragment's image file, then unregisters the fragment
 * from the pager, reaching it through the factory that created this listener.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.view.View;

final class DoneClickListener implements View.OnClickListener {

    final ShareItemViewFactory owner;

    DoneClickListener(final ShareItemViewFactory owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // Click on Done button
        this.owner.fragment.deleteImageFile();
        this.owner.fragment.unregisterFromPager();
    }
}
