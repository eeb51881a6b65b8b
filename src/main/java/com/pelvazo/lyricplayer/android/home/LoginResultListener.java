package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.common.activity.ValueSetter;

import java.util.ArrayList;

/**
 * Runs when a login result arrives and likes the item remembered by LikeToggleListener.
 */
final class LoginResultListener implements ValueSetter<String> {
    final DashboardFeedController owner;
    LoginResultListener(DashboardFeedController host) {
        this.owner = host;
    }

    @Override
    public final void set(String value) {
        ArrayList<SongboxListItemInfo> currentItems = owner.feedHost.getFeed().items;
        // A pending like expires after 1000 * 60 * 5 = 300000 ms. With no pending like the time is
        // Long.MAX_VALUE, so the null id check is what rejects it.
        if (!owner.activity.getUserAccount().isLoggedIn() || currentItems == null || owner.pendingItemId == null
                || System.currentTimeMillis() - owner.pendingLikeTime > 1000 * 60 * 5) {
            // Didn't log in, or out of items, or don't have a pending item. Or the pending time
            // was longer than 5 minutes.
            return;
        }
        // We just logged in. Take action on the pending item
        for (int ii = 0; ii < currentItems.size(); ii++) {
            SongboxListItemInfo item = currentItems.get(ii);
            // Items are matched by history id, and only the first match is liked.
            if (owner.pendingItemId.equals(item.getHistoryId())) {
                // Found it. Toggle like on, and clear out the pending ID
                owner.likeHelper.schedule(item, true, owner.feedHost.getFeedLoader());
                owner.pendingItemId = null;
                owner.pendingLikeTime = Long.MAX_VALUE;
                // Refresh the feed
                owner.feedHost.refreshFeed();
                break;
            }
        }
    }
}
