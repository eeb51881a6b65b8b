/*
 * Handles like toggles on popular-feed buttons. Logged out, the button is forced unchecked, login
 * is requested, and the item's history id and the current time are parked on the owner for
 * LoginResultListener. Logged in, the like or unlike is scheduled and the row is rebound when
 * scheduling succeeds.
 */
package com.pelvazo.lyricplayer.android.home;

import android.widget.CompoundButton;

import com.pelvazo.common.twapi.model.SongboxListItemInfo;

final class LikeToggleListener implements CompoundButton.OnCheckedChangeListener {
    final DashboardFeedController owner;
    LikeToggleListener(DashboardFeedController host) {
        this.owner = host;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        isChecked = isChecked && owner.activity.getUserAccount().isLoggedIn();
        buttonView.setChecked(isChecked);
        Object o = buttonView.getTag();
        // Views without an item tag stop here, after the checked state has already been corrected.
        if (!(o instanceof SongboxListItemInfo)) {
            return;
        }

        SongboxListItemInfo item = (SongboxListItemInfo) o;
        if (!owner.activity.getUserAccount().isLoggedIn()) {
            owner.activity.getFragmentHelper().requestLogin(owner.feedHost.asFragment());
            owner.pendingItemId = item.getHistoryId();
            owner.pendingLikeTime = System.currentTimeMillis();
        } else {
            if (owner.likeHelper.schedule(item, isChecked, owner.feedHost.getFeedLoader())) {
                owner.feedHost.bindItemView(buttonView, item);
            }
        }

    }
}
