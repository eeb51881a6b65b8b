/*
 * Completes an invite request that FriendInvitationManager started for its selected friend. A
 * failed response marks the friend ERROR. A successful one marks it INVITED and records analytics,
 * a conversion and a session action. In both cases the manager then continues with the next
 * pending friend, while a cancelled task returns without changes.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.gigya.Friend.InvitationStatus;
import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.task.RequestExecTask;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.sessionm.SessionMAction;

final class FriendInviteTask extends RequestExecTask {
    final FriendInvitationManager manager;

    FriendInviteTask(FriendInvitationManager manager, PelvaZoProtocol api) {
        super(api);
        this.manager = manager;
    }

    @Override
    protected final void onPostExecute(Object result) {
        ApiStdResult res = (ApiStdResult) result;
        boolean invited = false;
        
        if (isCancelled()) {
            return;
        }
        
        // When the task recorded its own error, invited stays false, so resetStatuses clears every
        // pending status instead of continuing.
        if (getError() != null) {
            getError();
        } else if (!res.success) {
            new StringBuilder("AbsFriendFinderActivity::start::mTaskInvite::onPostExecute: failed code=")
                    .append(res.errorCode)
                    .append("[")
                    .append(res.message)
                    .append("]");
            // ERROR lets a later tap queue this friend again, because updateFriendStatus accepts
            // ERROR like NOT_INVITED.
            manager.selectedFriend.setInvitationStatus(InvitationStatus.ERROR);
            invited = true;
        } else {
            PelvaZoAnalytics analytics = manager.activity.mainActivity.getAnalytics();
            analytics.trackEventName("Invite sent");
            analytics.setCustomMetric(2, 2L);
            invited = true;
            
            // The conversion is logged only when both the category and the label on the activity
            // are non-empty.
            if (StringUtils.isNotEmpty(manager.activity.category) &&
                    StringUtils.isNotEmpty(manager.activity.label)) {
                manager.activity.mainActivity.getDiagnosticsHelper().logConversion(manager.activity.category, manager.activity.label);
            }
            
            manager.selectedFriend.setInvitationStatus(InvitationStatus.INVITED);
            MainTabbedActivity mainActivity = manager.activity.mainActivity;
            SessionMAction action = SessionMAction.COMMUNITY_FRIENDS_INVITE;
            mainActivity.reportSessionAction();
        }
        
        manager.resetStatuses(invited, true);
    }
}
