/*
 * Handles taps in the follow user list. A row tap follows the user at once when logged in;
 * otherwise it stores the user on the activity and asks for a login first. The follow-button
 * callback opens the user's profile.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;

import com.pelvazo.common.discover.FollowUser;
import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.FollowUserListener;

final class FollowUserClickListener implements FollowUserListener {
    final FollowUserListActivity activity;

    FollowUserClickListener(FollowUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onUserClick(View view, FollowUser user) {
        ListenerProfileInfo info = new ListenerProfileInfo(user);

        if (activity.getCommonState().isLoggedIn()) {
            // The tapped view is disabled before the follow request is issued, so it cannot be
            // tapped again meanwhile.
            view.setEnabled(false);
            activity.followUser(info);
        } else {
            // remember the user and follow once the login has finished
            activity.followAfterLogin = info;
            ((MainTabbedActivity) activity.getActivity()).getFragmentHelper().requestLogin(activity);
        }
    }

    @Override
    public final void onFollowClick(FollowUser user) {
        activity.openUserProfile(user);
    }
}
