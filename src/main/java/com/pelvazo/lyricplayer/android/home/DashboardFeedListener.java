package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.common.view.PositionSelectListener;

/**
 * Hands the bottom edge of the scrolling feed selector, after each of its layouts, to the fragment,
 * which moves the progress indicator below it.
 */
final class DashboardFeedListener implements PositionSelectListener {
    final DashboardFragment fragment;
    DashboardFeedListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositionSelected(int position) {
        DashboardFeedListener.this.fragment.setProgressTopMargin(position);
    }
}
