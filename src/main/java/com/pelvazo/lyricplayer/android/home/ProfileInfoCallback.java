/*
 * Turns a cached listener profile into the counts on DashboardFragment's info panel. onResult
 * builds a new DashboardInfo, merges it into the fragment's info through updateShareInfo and
 * redraws when visible. onFinished clears the fragment's pending userRequest. onStarted and
 * onError change nothing.
 */
package com.pelvazo.lyricplayer.android.home;

import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;

import java.util.List;

//fetch callbacks

final class ProfileInfoCallback implements CacheCallback {
  
  final DashboardFragment owner;
  
  ProfileInfoCallback(DashboardFragment owner) {
    this.owner = owner;
  }
  
  @Override
  public void onStarted() {
  }
  
  @Override
  public void onResult(Object data) {
    // The cache is expected to deliver a ListenerProfileInfo; any other type throws
    // ClassCastException here.
    ListenerProfileInfo profile = (ListenerProfileInfo) data;
    
    DashboardInfo newInfo = new DashboardInfo();
    newInfo.shareCount = profile.getRank();
    // When getRank is negative, the share count falls back to the number of songbox items: rank -1
    // with 7 items gives 7, and a null list gives 0.
    if (newInfo.shareCount < 0) {
      List<SongboxListItemInfo> songboxItems = profile.getSongboxItems();
      newInfo.shareCount = songboxItems != null ? songboxItems.size() : 0;
    }
    newInfo.fanCount = profile.getSongCount();
    newInfo.museCount = profile.getFollowingCount();
    new StringBuilder("DashboardFragment::startLoadingProfileInfo::onCacheDataReady: got: share.cnt=")
      .append(newInfo.shareCount).append(" fan.cnt=").append(newInfo.fanCount)
      .append(" muse.cnt=").append(newInfo.museCount);
    this.owner.info.updateShareInfo(newInfo);
    
    // Redraws only if the fragment is visible; the merged info stays in place for a later refresh.
    this.owner.refreshIfVisible();
  }
  
  @Override
  public void onFinished() {
    // Clearing the request lets startUserRequest fetch the profile again.
    this.owner.userRequest = null;
  }
  
  @Override
  public void onError(NetworkDataError error, int errorCode) {
    new StringBuilder("DashboardFragment::startLoadingProfileInfo::onCacheDataError: err=").append(error)
      .append(" err.code=").append(errorCode);
  }
}
