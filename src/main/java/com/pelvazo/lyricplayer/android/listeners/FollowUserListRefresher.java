/*
 * Runnable that reloads the follow user list from its start by calling the activity's
 * startInitialLoad.
 */
package com.pelvazo.lyricplayer.android.listeners;

final class FollowUserListRefresher implements Runnable {
    final FollowUserListActivity activity;

    FollowUserListRefresher(FollowUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startInitialLoad();
    }
}
