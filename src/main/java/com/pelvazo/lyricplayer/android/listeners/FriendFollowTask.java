/*
 * Completes a follow or unfollow request that FriendInvitationManager started for its selected
 * friend. On success the friend's followed flag is set from the action (1 follows), and the
 * manager goes on to the next waiting friend. On failure a toast shows the error, and the manager
 * clears all pending statuses. A cancelled task changes nothing.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.content.Context;
import android.widget.Toast;

import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.lyricplayer.resources.StringResources;

final class FriendFollowTask extends FollowActionTask {
    final FriendInvitationManager manager;

    FriendFollowTask(FriendInvitationManager manager, Context context, PelvaZoProtocol api, int action, String muuid, String targetUid) {
        super(context, api, action, muuid, targetUid);
        this.manager = manager;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiStdResult res = (ApiStdResult) result;
        boolean followed = false;
        
        if (isCancelled()) {
            return;
        }
        
        if (res.success) {
            manager.selectedFriend.setFollowed(1 == action);
            followed = true;
        } else {
            new StringBuilder("AbsFriendFinderActivity::start::mTaskFollow::onResults: failed [").append(res.message).append("]");
            if (res.errorCode == 3102) {
                Toast.makeText(getContext(), StringResources.max_muses, Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), res.message, Toast.LENGTH_LONG).show();
            }
        }
        
        // The followed flag doubles as the restart flag: true continues the queue, and false
        // resets every pending follow or invite status.
        manager.resetStatuses(followed, true);
    }
}
