/*
 * Receives the result of a follow or unfollow request started from the profile header and updates
 * the shown profile to match. On success it flips the profile's verified flag and moves both the
 * song count and the profile cache's own count by one in the same direction. It then refreshes the
 * news cache, stores the changed profile in the profile cache and redraws the list. onFinish,
 * onSuccess and onError each clear the activity's followTask, so cancelPendingLoads won't cancel a
 * finished request.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.widget.Toast;

import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.cache.DataCacheManager;
import com.pelvazo.lyricplayer.resources.StringResources;

final class FollowUnfollowCallback implements ResultCallback {
    final UserProfileActivity activity;
    FollowUnfollowCallback(UserProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override public final void onStart() {}
    @Override public final void onFinish() {
        activity.followTask = null;
    }

    @Override
    public final void onSuccess(Object data, String etag) {
        activity.followTask = null;
        // The flag still holds its value from before the request, matching the UNFOLLOW branch in
        // ProfileFollowClickListener when true, so counts drop by one, e.g. 5 songs become 4.
        if (activity.profile.isVerified()) {
            activity.profile.setSongCount(activity.profile.getSongCount() - 1);
            activity.profile.setVerified(false);
            DataCacheManager cacheManager = ((MainTabbedActivity) activity.getActivity()).getCacheManager();
            cacheManager.getProfileCache().adjustOwnCount(-1);
            cacheManager.getCacheManager().getNewsCache().refresh();
        }
        else {
            activity.profile.setSongCount(activity.profile.getSongCount() + 1);
            activity.profile.setVerified(true);
            DataCacheManager cacheManager = ((MainTabbedActivity) activity.getActivity()).getCacheManager();
            cacheManager.getProfileCache().adjustOwnCount(1);
            cacheManager.getCacheManager().getNewsCache().refresh();
        }
        
        //after profile is already altered..
        MainTabbedActivity motherShip = (MainTabbedActivity)activity.getActivity();
        motherShip.getCacheManager().getProfileCache().updateProfile(activity.profile);
        activity.getListView().invalidateViews();
            
        activity.dismissProgressDialog();
    }

    @Override
    public final void onError(NetworkDataError error, int apiError) {
        // Only API error 3102 gets a toast; every other failure just clears the task and closes
        // the progress dialog.
        if (apiError == 3102) {
            Toast.makeText(activity.getActivity().getApplicationContext(), StringResources.max_muses, Toast.LENGTH_LONG).show();
        }
        activity.followTask = null;
        activity.dismissProgressDialog();
    }
}
