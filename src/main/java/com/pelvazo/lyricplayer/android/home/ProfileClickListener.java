/*
 * Opens the profile of the user a clicked view is tagged with. A CommentUser tag becomes the user
 * id of a new UserProfileActivity, which is pushed onto the dashboard fragment's pager; views with
 * other tags are ignored.
 */
package com.pelvazo.lyricplayer.android.home;

import android.view.View;

import com.pelvazo.common.twapi.model.CommentUser;
import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;

final class ProfileClickListener implements View.OnClickListener {
	final DashboardFragment fragment;
	ProfileClickListener(DashboardFragment fragment) {
		this.fragment = fragment;
	}
	
    @Override
    public final void onClick(View view) {
    	if (view.getTag() instanceof CommentUser) {
    		CommentUser user = (CommentUser)view.getTag();
    		// launch profile activity
    		UserProfileActivity fragment = new UserProfileActivity();
    		fragment.setUserId(user.toUserId());
    		ProfileClickListener.this.fragment.getPager().push(fragment);
    	}
    }
}
