/*
 * Handles a tap on a friend's invite button, reading the Friend from the view's tag. Site users,
 * and friends on networks other than Facebook, go to the activity's inviteFriend. Facebook friends
 * without a site account instead open FacebookInviteActivity, with their Facebook uid as the
 * friend_id extra.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelvazo.common.SocialProvider;
import com.pelvazo.common.gigya.Friend;
import com.pelvazo.lyricplayer.android.activity.FacebookInviteActivity;

final class FriendInviteClickListener implements View.OnClickListener {
    final FriendFinderActivity activity;

    FriendInviteClickListener(FriendFinderActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Friend selectedFriend = (Friend) view.getTag();
        // The network is checked first, so isSiteUid only decides the path on Facebook.
        if (!SocialProvider.FACEBOOK.getValue().equals(activity.network) || selectedFriend.isSiteUid()) {
            activity.inviteFriend(selectedFriend);
            return;
        }
        
        // Facebook friends without an account are invited through the Facebook invite screen
        String friendId = selectedFriend.getIdentity(SocialProvider.FACEBOOK).getUid();
        Bundle extras = new Bundle();
        extras.putString("friend_id", friendId);
        Intent facebookIntent = new Intent(activity.mainActivity, FacebookInviteActivity.class);
        facebookIntent.putExtras(extras);
        activity.startActivity(facebookIntent);
    }
}
