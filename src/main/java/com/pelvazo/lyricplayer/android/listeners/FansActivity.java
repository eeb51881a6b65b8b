/*
 * Lists the fans of a user, using the scrollable listeners layout. The user is either the current
 * one or another stored under "other_user" by loadForUserState. Each page comes from
 * fetchFollowers through a FollowUserListRequest. After a follow or unfollow dialog succeeds, the
 * matching FollowUser row in the adapter has its following flag changed and the list is redrawn. A
 * follow result for a user not in the list triggers startInitialLoad instead.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvazo.common.discover.FollowUser;
import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.request.FollowUserListRequest;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

import java.util.List;

public final class FansActivity extends FollowUserListActivity {

    /**
     * Stores the user whose fans should be listed.
     */
    public final void loadForUserState(final ListenerProfileInfo otherUser) {
        // Replaces any earlier arguments with a bundle that holds only this profile.
        final Bundle bdl = new Bundle();
        bdl.putParcelable("other_user", otherUser);
        setArguments(bdl);
    }

    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return PelvaZoAnalytics.TwAnalyticScreen.FOLLOWERS;
    }
    
    @Override
    public final String getTitle(boolean geometryChanged) {
        return getString(R.string.fans);
    }
    
    @Override
    public final String getNoFollowersDescription() {
        return getString(R.string.no_followers_description_followers);
    }
    
    @Override
    protected final void updateEmptyState() {
        // For another user, the empty view shows the fans-empty text with that user's display
        // name; for the current user, showEmptyFollowers is used.
        if(isOtherUser()) {
            ViewGroup v = (ViewGroup) findView(android.R.id.empty);
            TextView tv = (TextView) v.findViewById(R.id.empty_text);
            
            String text = String.format(
                getString(R.string.listeners_fans_empty_body_other), getOtherUser().getDisplayName());
            tv.setText(text);
        } else {
            showEmptyFollowers();
        }
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.listeners_list_scrollable;
    }

    @Override
    protected final List<FollowUser> fetchFollowers(final String followerUid, 
            final PaginationInfo pagi) throws CommunicationException, Exception {
        FollowUserListRequest req = new FollowUserListRequest(((MainTabbedActivity) getActivity()).getTwApiClient());
        // Fans are requested with followerUid, the uuid from getUserUuid, and the page.
        return req.getFans(followerUid, getUserUuid(), pagi);
    }
    
    @Override
    protected final void onFollowResult(UserId user, ApiStdResult apiResult) {
        super.onFollowResult(user, apiResult);
        
        // Only successful results change the list; failures and null results leave it untouched.
        if(apiResult != null && apiResult.success) {
            // let's see if we have the user in the followers list
            final FollowUser fu = ((FollowUserPagingAdapter) getListAdapter()).getUserById(user.getUuid());
            
            // A row that is found is updated in place and redrawn; a user missing from the list
            // makes startInitialLoad reload it.
            if(fu != null) {
                fu.following = false;
                getListView().invalidateViews();
            } else {
                startInitialLoad();
            }
        }
        
    }
    
    @Override
    protected final void onUnfollowResult(UserId user, ApiStdResult apiResult) {
        super.onUnfollowResult(user, apiResult);
        
        if(apiResult != null && apiResult.success) {
            final FollowUser fu = ((FollowUserPagingAdapter) getListAdapter()).getUserById(user.getUuid());
            
            if(fu != null) {
                // Unlike onFollowResult, a missing row triggers no reload here, and the list is
                // redrawn either way.
                fu.following = true;
            }
            
            getListView().invalidateViews();
        }
    }

}
