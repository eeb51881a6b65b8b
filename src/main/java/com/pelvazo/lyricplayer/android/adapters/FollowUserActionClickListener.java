/*
 * Click handler set on every whole follow-user row. It reports that row's FollowUser to the
 * adapter's listener as a follow click, and it does nothing while that listener is null.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

import com.pelvazo.common.discover.FollowUser;

final class FollowUserActionClickListener implements View.OnClickListener {
    final FollowUserAdapter owner;
    final FollowUser user;

    FollowUserActionClickListener(FollowUserAdapter owner,
            FollowUser user) {
        this.owner = owner;
        this.user = user;
    }

	public void onClick(View v) {
        if (this.owner.listener != null)
            this.owner.listener.onFollowClick(this.user);
    }
}
