/*
 * Queues follow, unfollow and invite requests for the friends in the finder list so that only one
 * runs at a time. updateFriendStatus gives a friend a pending status and starts its request if
 * none is running. The finishing task calls resetStatuses, which either continues with the first
 * friend still pending or, when not restarting, clears all pending statuses. selectedFriend is the
 * friend whose request is in flight and is shared with the tasks.
 */
package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.SocialProvider;
import com.pelvazo.common.gigya.Friend;
import com.pelvazo.common.gigya.Friend.InvitationStatus;
import com.pelvazo.common.twapi.request.FriendInviteRequest;
import com.pelvazo.common.twapi.task.RequestExecTask;

import java.util.Iterator;

final class FriendInvitationManager {
    final FriendFinderActivity activity;
    private FollowActionTask followTask;
    private RequestExecTask inviteTask;
    /**
     * Null while no request runs; the tasks read it in onPostExecute to update the friend they
     * were started for.
     */
    Friend selectedFriend;

    private FriendInvitationManager(FriendFinderActivity activity) {
        this.activity = activity;
    }

    /**
     * The byte argument is ignored; this constructor only delegates to the private one.
     */
    FriendInvitationManager(FriendFinderActivity activity, byte marker) {
        this(activity);
    }

    public final void cancel(boolean invited) {
        if (followTask != null) {
            followTask.cancel();
            followTask = null;
        }
        if (inviteTask != null) {
            inviteTask.cancel();
            inviteTask = null;
        }
        // Calling with restart false also clears every pending status, not just the cancelled one.
        resetStatuses(false, invited);
    }

    /**
     * Returns true only when the status was changed here. Site users go from NOT_INVITED to a
     * follow or unfollow transition, and other friends go from NOT_INVITED or ERROR to INVITING.
     * Example: a followed site user in NOT_INVITED becomes FOLLOW_TO_UNFOLLOW and, when idle, an
     * action 2 request starts. A null friend or any other status returns false.
     */
    public final boolean updateFriendStatus(Friend friend) {
        boolean changed = false;
        if (friend != null) {
            InvitationStatus status = friend.getInvitationStatus();
            if (friend.isSiteUid()) {
                if (status == InvitationStatus.NOT_INVITED) {
                    status = friend.isFollowed() ? InvitationStatus.FOLLOW_TO_UNFOLLOW : InvitationStatus.UNFOLLOW_TO_FOLLOW;
                    changed = true;
                }
            } else if (status == InvitationStatus.NOT_INVITED || status == InvitationStatus.ERROR) {
                status = InvitationStatus.INVITING;
                changed = true;
            }
            if (changed) {
                friend.setInvitationStatus(status);
                refreshList();
                // only one request runs at a time; the others are picked up afterwards
                if (selectedFriend == null) {
                    startRequest(friend);
                }
            }
        }
        return changed;
    }

    private void startRequest(Friend friend) {
        selectedFriend = friend;
        InvitationStatus status = selectedFriend.getInvitationStatus();
        // UNFOLLOW_TO_FOLLOW starts a FriendFollowTask with action 1 and FOLLOW_TO_UNFOLLOW one
        // with action 2. INVITING starts a FriendInviteTask, and other statuses start no request.
        switch (status) {
        case FOLLOW_TO_UNFOLLOW:
        case UNFOLLOW_TO_FOLLOW:
            if (status == InvitationStatus.UNFOLLOW_TO_FOLLOW) {
                // Only the follow direction is tracked as an event; unfollows are not.
                activity.trackEvent("follow_" + activity.network);
            }
            followTask = new FriendFollowTask(this,
                    activity.mainActivity,
                    activity.mainActivity.getProtocol(),
                    status == InvitationStatus.UNFOLLOW_TO_FOLLOW ? 1 : 2,
                    activity.mainActivity.getUserAccount().getEffectiveUuid(),
                    selectedFriend.getUID());
            followTask.execute(new Void[0]);
            break;
        case INVITING:
            activity.trackEvent("invite_" + activity.network);
            inviteTask = new FriendInviteTask(this, activity.mainActivity.getProtocol());
            inviteTask.execute(new FriendInviteRequest[]{new FriendInviteRequest(activity.mainActivity.getProtocol(),
                    SocialProvider.fromValue(activity.network),
                    selectedFriend)});
            break;
        default:
            break;
        }
    }

    /**
     * With restart true the statuses are kept and the next pending friend is started; with restart
     * false every pending follow, unfollow or inviting status returns to NOT_INVITED. The invited
     * flag only decides whether the list is redrawn.
     */
    final void resetStatuses(boolean restart, boolean invited) {
        Iterator<Friend> iterator;
        Friend pending = null;
        
        if (!restart) {
            for (iterator = activity.friends.iterator(); iterator.hasNext();) {
                Friend current = iterator.next();
                InvitationStatus status = current.getInvitationStatus();
                
                if (current.isSiteUid()) {
                    if (status == InvitationStatus.UNFOLLOW_TO_FOLLOW ||
                            status == InvitationStatus.FOLLOW_TO_UNFOLLOW) {
                        status = InvitationStatus.NOT_INVITED;
                    }
                } else if (status == InvitationStatus.INVITING) {
                    status = InvitationStatus.NOT_INVITED;
                }
                
                current.setInvitationStatus(status);
            }
        }
        
        // Clearing these before the restart scan lets startRequest below set a fresh
        // selectedFriend.
        selectedFriend = null;
        followTask = null;
        inviteTask = null;
        
        if (invited) {
            refreshList();
        }
        
        if (restart) {
            // continue with the first friend that still waits for a request
            for (Friend current : activity.friends) {
                InvitationStatus status = current.getInvitationStatus();
                
                if (current.isSiteUid()) {
                    if (status == InvitationStatus.UNFOLLOW_TO_FOLLOW ||
                            status == InvitationStatus.FOLLOW_TO_UNFOLLOW) {
                        pending = current;
                        break;
                    }
                } else if (status == InvitationStatus.INVITING) {
                    pending = current;
                    break;
                }
            }
            if (pending != null) {
                startRequest(pending);
            }
        }
    }

    private void refreshList() {
        activity.getListView().invalidateViews();
    }
}
