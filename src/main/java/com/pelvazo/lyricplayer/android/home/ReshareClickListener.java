/*
 * Reshares the tagged feed item. Logged out, it only requests login, and unlike a like nothing is
 * remembered to replay afterwards. Logged in, it schedules the reshare through the owner's helper
 * and rebinds the row when scheduling succeeds.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;

final class ReshareClickListener implements View.OnClickListener {
    final DashboardFeedController owner;
    ReshareClickListener(DashboardFeedController host) {
        this.owner = host;
    }
    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof SongboxListItemInfo)) {
            return;
        }
        SongboxListItemInfo item = (SongboxListItemInfo) tag;
        if (!owner.activity.getUserAccount().isLoggedIn()) {
            owner.activity.getFragmentHelper().requestLogin(owner.feedHost.asFragment());
            return;
        }
        if (owner.reshareHelper.schedule(item, owner.feedHost.getFeedLoader())) {
            owner.feedHost.bindItemView(v, item);
        }
    }
}
