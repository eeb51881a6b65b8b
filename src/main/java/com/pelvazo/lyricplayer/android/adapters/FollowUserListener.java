/*
 * Receives the two click kinds that FollowUserAdapter rows report: user clicks with their view,
 * and follow clicks.
 */
package com.pelvazo.lyricplayer.android.adapters;

import android.view.View;

import com.pelvazo.common.discover.FollowUser;

public interface FollowUserListener {
    void onUserClick(View view, FollowUser user);

    void onFollowClick(FollowUser user);
}
