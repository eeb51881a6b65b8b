/*
 * Runnable that calls the activity's startInitialLoad, reloading the follow user list from the
 * beginning.
 */
package com.pelvazo.lyricplayer.android.listeners;

final class FollowUserListUpdater implements Runnable {
    final FollowUserListActivity activity;

    FollowUserListUpdater(FollowUserListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.startInitialLoad();
    }
}
