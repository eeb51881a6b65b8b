/*
 * Starts a follow or unfollow request for the viewed profile when the user is logged in, picking
 * the action from the profile's verified flag and reporting the result to a
 * FollowUnfollowCallback. While the request runs, a cancellable progress dialog is shown whose
 * cancel listener is a ProfileCancelListener. When logged out, followAfterLogin is set before the
 * host activity is asked for a login.
 */
package com.pelvazo.lyricplayer.android.profile;

import android.app.ProgressDialog;
import android.view.View;

import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.task.FollowUnfollowTask;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.resources.StringResources;

/**
 * Follows or unfollows the viewed user; asks for a login first when the user
 * is not logged in.
 */
final class ProfileFollowClickListener implements View.OnClickListener {
    final ProfileHeaderViewProvider provider;
    ProfileFollowClickListener(ProfileHeaderViewProvider factory) {
        this.provider = factory;
    }
    @Override public final void onClick(View v) {
        if (provider.activity.getCommonState().isLoggedIn()) {
            UserProfileActivity src = provider.activity;
            FollowUnfollowCallback callback = new FollowUnfollowCallback(src);
            
            PelvaZoProtocol apiClient = ((MainTabbedActivity) src.getActivity()).getTwApiClient();
            
            int progressMsg;
            // A verified profile gets UNFOLLOW and an unverified one FOLLOW;
            // FollowUnfollowCallback flips the flag once the request succeeds.
            if (src.profile.isVerified()) {
                src.trackEvent("profile_unfollow");
                // followTask is kept on the activity so onPause can cancel it through
                // cancelPendingLoads and the callback can clear it.
                src.followTask = new FollowUnfollowTask(FollowUnfollowTask.Action.UNFOLLOW, 
                        src.profile.getUserId(), apiClient, callback);
                progressMsg = StringResources.unfollow_starting;
            }
            else {
                src.trackEvent("profile_follow");
                src.followTask = new FollowUnfollowTask(FollowUnfollowTask.Action.FOLLOW, 
                        src.profile.getUserId(), apiClient, callback);
                progressMsg = StringResources.follow_starting;
            }
            
            // A dialog left from an earlier request is dismissed first so it isn't left showing
            // once progressDialog is replaced.
            src.dismissProgressDialog();
            src.progressDialog = new ProgressDialog(src.getActivity());
            src.progressDialog.setIndeterminate(true);
            src.progressDialog.setCancelable(true);
            // Back cancels the dialog and fires the cancel listener, but a touch outside it does
            // not.
            src.progressDialog.setCanceledOnTouchOutside(false);
            src.progressDialog.setMessage(src.getString(progressMsg));
            src.progressDialog.setOnCancelListener(new ProfileCancelListener(src));
            src.progressDialog.show();
            src.followTask.start();
        }
        else {
            //ask for a login and follow afterwards
            provider.activity.followAfterLogin = true;
            MainTabbedActivity motherShip = (MainTabbedActivity)provider.activity.getActivity();
            motherShip.getFragmentHelper().requestLogin(provider.activity);
        }
    }
}
