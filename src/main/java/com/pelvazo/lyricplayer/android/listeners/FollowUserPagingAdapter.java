/*
 * Wraps a FollowUserAdapter in a paging list adapter. Its footer row shows a loading label and,
 * when requested, starts loading the next page through the activity. getUserById looks a user up
 * in the wrapped adapter.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.view.View;
import android.widget.TextView;

import com.pelvazo.common.adapter.PagingListAdapter;
import com.pelvazo.common.discover.FollowUser;
import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.lyricplayer.android.adapters.FollowUserAdapter;
import com.pelvazo.lyricplayer.resources.StringResources;

public final class FollowUserPagingAdapter extends PagingListAdapter {
    final FollowUserListActivity activity;

    public FollowUserPagingAdapter(FollowUserListActivity activity, FollowUserAdapter userAdapter, PaginationInfo paginationInfo) {
        super(userAdapter, paginationInfo);
        this.activity = activity;
    }

    @Override
    protected final View getFooterView(View convertView, PaginationInfo paginationInfo) {
        TextView loadingView = new TextView(activity.getActivity());
        loadingView.setText(StringResources.loading);
        // The next page load starts as a side effect of building the footer, so every request for
        // the footer view starts a load.
        activity.startLoad(paginationInfo.nextPage());
        return loadingView;
    }

    public final FollowUser getUserById(String uid) {
        return ((FollowUserAdapter) getWrappedAdapter()).findUser(uid);
    }
}
