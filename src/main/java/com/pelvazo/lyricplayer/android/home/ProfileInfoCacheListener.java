/*
 * Cache callback that turns a loaded ListenerProfileInfo into share, fan and muse counts for
 * DashboardHelper. onResult merges a fresh DashboardInfo carrying only those counts into
 * helper.info through updateShareInfo and then refreshes the helper's callbacks. onFinished resets
 * the helper's user query, and onError changes no state.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;

import java.util.List;

final class ProfileInfoCacheListener implements CacheCallback {

    final DashboardHelper helper;

    ProfileInfoCacheListener(DashboardHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void onStarted() {
        // none
    }

    @Override
    public final void onResult(Object result) {
        // Assumes a non-null ListenerProfileInfo; a null result throws NullPointerException at the
        // first getter call.
        ListenerProfileInfo info = (ListenerProfileInfo) result;
        
        DashboardInfo openInfo = new DashboardInfo();
        openInfo.shareCount = info.getRank();
        // A negative first value is replaced by the songbox item count: -1 with 5 items gives 5,
        // and a null list gives 0.
        if (openInfo.shareCount < 0) {
            List<SongboxListItemInfo> items = info.getSongboxItems();
            openInfo.shareCount = items != null ? items.size() : 0;
        }
        openInfo.fanCount = info.getSongCount();
        openInfo.museCount = info.getFollowingCount();
        
        new StringBuilder("DashboardHelper::startLoadingProfileInfo::onCacheDataReady: got: share.cnt=")
                .append(openInfo.shareCount)
                .append(" fan.cnt=").append(openInfo.fanCount)
                .append(" muse.cnt=").append(openInfo.museCount);

        helper.info.updateShareInfo(openInfo);
        helper.callbacks.refresh();
    }

    @Override
    public final void onFinished() {
        DashboardHelper.resetUserQuery(this.helper);
    }

    @Override
    public final void onError(NetworkDataError err, int errorCode) {
        new StringBuilder("DashboardHelper::startLoadingProfileInfo::onCacheDataError: err=").append(err)
                .append(" err.code=").append(errorCode);
    }
}
