/*
 * Opens song details for the tagged feed item in the view pager.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.listeners.SongDetailsFragment;
import com.pelvazo.lyricplayer.android.listeners.SongDetailsFragment.CallerUi;

final class SongDetailsClickListener implements View.OnClickListener {
    final DashboardFeedController owner;
    SongDetailsClickListener(DashboardFeedController host) {
        this.owner = host;
    }

    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof SongboxListItemInfo)) {
            return;
        }
        SongboxListItemInfo item = (SongboxListItemInfo) tag;
        if (item != null) {
            // The caller is FEED for the USER dashboard feed and POPULAR for every other feed
            // type, PHOTOSTREAM included; the other arguments are passed as null, 0 and true.
            CallerUi caller = owner.feedHost.getFeed().feed == DashboardFeed.USER ? CallerUi.FEED
                    : CallerUi.POPULAR;
            SongDetailsFragment.showFor(owner.activity.getViewPagerManager(), null, 0, item, true, caller);
        }
    }
}
