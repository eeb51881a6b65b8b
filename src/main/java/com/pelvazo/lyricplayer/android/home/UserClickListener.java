/*
 * Opens the profile of the CommentUser tagged on a handle or avatar, converting it to a UserId for
 * a new UserProfileActivity pushed on the view pager; other tags are ignored.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.twapi.model.CommentUser;
import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;

final class UserClickListener implements View.OnClickListener {
    final DashboardFeedController owner;
    UserClickListener(DashboardFeedController host) {
        this.owner = host;
    }
    @Override
    public final void onClick(View v) {
        if (!(v.getTag() instanceof CommentUser)) {
            return;
        }
        CommentUser user1 = (CommentUser) v.getTag();
        UserProfileActivity profileActivity = new UserProfileActivity();
        profileActivity.setUserId(user1.toUserId());
        owner.activity.getViewPagerManager().push(profileActivity);
    }
}
