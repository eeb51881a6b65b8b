/*
 * Click handler that FollowUserAdapter passes into each ListenersUserItemView through setData. It
 * reports the clicked view and that row's FollowUser as a user click, and it does nothing while
 * the adapter's listener is null.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

import com.pelvazo.common.discover.FollowUser;

final class FollowUserViewClickListener implements View.OnClickListener {
    final FollowUser user;
    final FollowUserAdapter owner;
    
    FollowUserViewClickListener(FollowUserAdapter owner,
            FollowUser user) {
        this.owner = owner;
        this.user = user;
    }

	public void onClick(View view) {
        if (this.owner.listener != null) {
            this.owner.listener.onUserClick(view, this.user);
        }
    }
}
