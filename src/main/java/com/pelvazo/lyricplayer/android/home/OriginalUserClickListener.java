/*
 * Opens the profile of a reshare's original user by pushing a UserProfileActivity for the UserId
 * tag that bindItem sets on the original-reshare line. Views whose tag is not a UserId are
 * ignored.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.model.UserId;
import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;

final class OriginalUserClickListener implements View.OnClickListener {
    final DashboardFeedController owner;
    OriginalUserClickListener(DashboardFeedController host) {
        this.owner = host;
    }
    @Override
    public final void onClick(View v) {
        Object tag = v.getTag();
        if (!(tag instanceof UserId)) {
            return;
        }
        UserProfileActivity profileActivity = new UserProfileActivity();
        profileActivity.setUserId((UserId) tag);
        owner.activity.getViewPagerManager().push(profileActivity);
    }
}
