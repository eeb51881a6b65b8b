/*
 * Opens a user's profile on click. The view's tag must hold a UserId, which is set on a new
 * UserProfileActivity that is pushed onto the owner's pager.
 */
package com.pelvazo.lyricplayer.android.listeners.songbox;

import android.view.View;

import com.pelvazo.common.model.UserId;
import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;

final class UserProfileClickListener implements View.OnClickListener {

	final NewsActivity owner;
	
	UserProfileClickListener(NewsActivity owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View view) {
		UserId user = (UserId)view.getTag();
		UserProfileActivity next = new UserProfileActivity();
		next.setUserId(user);
		owner.getPager().pushFragment(next);
	}

}
