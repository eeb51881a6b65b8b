package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.common.view.PositionSelectListener;

/**
 * Switches the dashboard to the feed at the selected position by forwarding it to the fragment.
 */
final class DashboardFeedListener implements PositionSelectListener {
    final DashboardFragment fragment;
    DashboardFeedListener(DashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPositionSelected(int position) {
        DashboardFragment.selectFeed(DashboardFeedListener.this.fragment, position);
    }
}
