/*
 * Receives the outcome of a profile load from the cache layer and updates the profile activity. A
 * result replaces the activity's profile, rebinds the header and rebuilds the list; an error shows
 * the error view only when no profile is loaded yet; finishing hides the loading indicator and
 * updates the empty state.
 */
package com.pelvazo.lyricplayer.android.profile;

import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.lyricplayer.android.cache.CacheCallback;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment.ListScrolledState;

final class ProfileLoadCallback implements CacheCallback {

  final UserProfileActivity activity;
  
  ProfileLoadCallback(UserProfileActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onResult(Object ret) {
    activity.profile = (ListenerProfileInfo) ret;
    UserProfileActivity.bindProfileHeader(activity);
    // The scroll state is saved before populateList and restored after, keeping the user's place
    // when the list is rebuilt.
    ListScrolledState state = activity.getListScrollState();
    activity.populateList();
    activity.setListScrollState(state);
  }
  
  @Override
  public void onError(NetworkDataError error, int loaderId) {
    // When an earlier profile is present the error is ignored and the old data stays on screen.
    if (activity.profile == null) {
      activity.showError();
    }
  }
  
  @Override
  public void onFinished() {
    UserProfileActivity.hideLoadingIndicator(activity);
    UserProfileActivity.updateEmptyState(activity);
  }
  
  @Override
  public void onStarted() {
    // Nothing to be done here
  }

}
