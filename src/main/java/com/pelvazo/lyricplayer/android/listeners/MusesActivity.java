/*
 * Screen that lists a user's muses, fetched through FollowUserListRequest.getMuses. Follow and
 * unfollow results from the superclass update the matching FollowUser entry in the paging adapter
 * and then redraw the rows. On the user's own list, a successful follow also removes that user
 * from the wrapped adapter's list. The empty state either names the viewed user or falls back to
 * the superclass message. loadForUserState stores the other user's profile under "other_user".
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.discover.FollowUser;
import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.request.FollowUserListRequest;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.FollowUserAdapter;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.Iterator;
import java.util.List;

/**
 * List of listeners followed by a user.
 */
public class MusesActivity extends FollowUserListActivity {

    protected final void updateEmptyState() {
        if (isOtherUser()) {
            // Expects the layout's android.R.id.empty view to contain an IdRes.empty_text
            // TextView.
            TextView tw = (TextView)((ViewGroup) findView(android.R.id.empty)).findViewById(IdRes.empty_text);
            // The other user's display name fills the placeholder in the "other" empty-body
            // string.
            tw.setText(String.format(getString(StringResources.listeners_muses_empty_body_other),
                    getOtherUser().getDisplayName()));
        } else {
            showEmptyFollowers();
        }
    }

    protected final int getLayoutId() {
        return Layouts.listeners_list_scrollable;
    }

    /**
     * Passes the uuid it receives first and this screen's own user uuid second.
     */
    protected final List<FollowUser> fetchFollowers(String pUserUuid, PaginationInfo pPagination) throws CommunicationException ,Exception {
        FollowUserListRequest req = new FollowUserListRequest(((MainTabbedActivity)getActivity()).getPelvaZoProtocol());
        return req.getMuses(pUserUuid, getUserUuid(), pPagination);
    }

    protected final void onUnfollowResult(UserId listener, ApiStdResult result) {
        super.onUnfollowResult(listener, result);
        // A null or failed result leaves the entry unchanged, but the rows are still redrawn
        // below.
        if (result != null && result.success) {
            FollowUserPagingAdapter adapter = (FollowUserPagingAdapter) getListAdapter();
            FollowUser followUser = adapter.getUserById(listener.getUuid());
            // The entry stays in the list and is only flagged as unfollowed.
            followUser.unfollowed = true;
        }
        // Redraws the visible rows so the changed flag shows without reloading data.
        getListView().invalidateViews();
    }

    @Override
    protected final void onFollowResult(UserId listener, ApiStdResult result) {
        super.onFollowResult(listener, result);
        if (result != null && result.success) {
            FollowUserPagingAdapter adapter = (FollowUserPagingAdapter) getListAdapter();
            FollowUser followUser = adapter.getUserById(listener.getUuid());
            // Removal applies only when viewing the user's own muses. On another user's list, only
            // the flag changes.
            if (!isOtherUser()) {
                String listenerUuid = listener.getUuid();
                PaginationInfo pagination = getPagination();
                int offset = pagination.getOffset() - 1;
                PaginationInfo newPagination = new PaginationInfo(offset, pagination.getLimit());
                newPagination.setMore(pagination.hasMore());
                ListAdapter la = adapter;
                List<FollowUser> mUsers;
                if (la == null) {
                    mUsers = null;
                } else {
                    // The paging adapter wraps a FollowUserAdapter, and its users list is edited
                    // in place.
                    mUsers = ((FollowUserAdapter) ((FollowUserPagingAdapter) la).getWrappedAdapter()).getUsers();
                }
                if (mUsers != null) {
                    FollowUser finalEntry = null;
                    Iterator<FollowUser> iterator = mUsers.iterator();
                    while (true) {
                        if (!iterator.hasNext()) {
                            break;
                        }
                        FollowUser obj = iterator.next();
                        // Finds the first entry whose uuid matches the followed listener.
                        if (StringUtils.compareNullable(obj.uuid, listenerUuid) == 0) {
                            finalEntry = obj;
                            break;
                        }
                    }
                    if (finalEntry != null) {
                        // The removal runs after the search loop ends, so the iterator never sees
                        // the list change.
                        mUsers.remove(finalEntry);
                    }
                }
                ((BaseAdapter) getListAdapter()).notifyDataSetChanged();
            }
            // The entry was looked up before any removal, so its flag is reset in both branches.
            followUser.unfollowed = false;
        }
        getListView().invalidateViews();
    }

    /**
     * Replaces any earlier arguments with a bundle that holds only the profile.
     */
    public final void loadForUserState(final ListenerProfileInfo info) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("other_user", info);
        setArguments(bundle);
    }

    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return PelvaZoAnalytics.TwAnalyticScreen.FOLLOWING;
    }

    @Override
    protected final void showFollowers(List<FollowUser> pUserList, PaginationInfo pPagination) {
        super.showFollowers(pUserList, pPagination);
    }

    @Override
    public final String getNoFollowersDescription() {
        return getString(StringResources.no_followers_description_following);
    }

    @Override
    public final String getTitle(boolean subtitle) {
        return getString(StringResources.muses);
    }
}
