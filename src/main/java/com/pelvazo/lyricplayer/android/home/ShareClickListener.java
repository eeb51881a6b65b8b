/*
 * Passes the tagged feed item and the host's feed loader to the activity's share flow; taps on
 * views without an item tag do nothing.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;

final class ShareClickListener implements View.OnClickListener {
    final DashboardFeedController owner;
    ShareClickListener(DashboardFeedController host) {
        this.owner = host;
    }
    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof SongboxListItemInfo)) {
            return;
        }
        SongboxListItemInfo item = (SongboxListItemInfo) tag;
        owner.activity.shareSongInfo(owner.feedHost.getFeedLoader(), item);
    }
}
