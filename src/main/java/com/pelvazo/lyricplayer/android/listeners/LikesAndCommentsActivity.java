/*
 * Shows a paged list of a user's likes and comments in pages of 10. The user uuid comes from the
 * arguments set by setUserUuidArgument. createLoadTask starts a LikesAndCommentsTask for each
 * page, and createAdapter wraps the loaded items in a LikesAndCommentsAdapter that shares the
 * host's remote image loader. A tap on a song group opens that song's details by its twobble id,
 * and any other tap goes to the superclass.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.views.listitems.model.SongboxImageGroupItem;
import com.pelvazo.lyricplayer.android.views.listitems.model.StandardListItemInfo;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

public class LikesAndCommentsActivity extends HistoryActivityAbs {

    /**
     * Replaces any earlier arguments with a new bundle that holds only the uuid under "user_uuid".
     */
    public final void setUserUuidArgument(String userUuid) {
        Bundle bundle = new Bundle();
        bundle.putString("user_uuid", userUuid);
        setArguments(bundle);
    }

    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
        // Only SongboxImageGroupItem rows carry a twobble id, so every other row type keeps the
        // superclass click handling.
        if (!(getListAdapter().getItem(position) instanceof SongboxImageGroupItem)) {
            super.onListItemClick(l, v, position, id);
            return;
        }
        // The extra is cast to String. A missing or empty "twobble_id" fails the check below, and
        // the tap then does nothing.
        String twobbleId = (String) ((SongboxImageGroupItem) getListAdapter().getItem(position)).getExtras().get("twobble_id");
        if (StringUtils.isNotEmpty(twobbleId)) {
            showSongDetails(twobbleId);
        }
    }

    @Override
    protected final int getPageSize() {
        return 10;
    }

    @Override
    protected final int getHeaderViewId() {
        return IdRes.progress_zone;
    }

    @Override
    protected final ListAdapter createAdapter(ArrayList<? extends StandardListItemInfo> items) {
        return new LikesAndCommentsAdapter(this, getActivity(),
                ((MainTabbedActivity)getActivity()).getCacheManager().getRemoteImageLoader(), items, getCommonState());
    }

    @Override
    public final int getLayoutId() {
        return Layouts.invite_activity;
    }

    @Override
    public final ApiAsyncTask<?, ?, ?> createLoadTask(int page, int pageSize) {
        // The constructor takes the page size before the page number, which is the reverse of this
        // method's own parameters.
        SongboxImageGroupTask task = new LikesAndCommentsTask(this, getActivity().getApplicationContext(),
                ((MainTabbedActivity)getActivity()).getPelvaZoProtocol(), pageSize, page);
        // The task starts here, before it is returned. The user uuid is its only execute argument,
        // so every page queries the same user.
        task.execute(new String[]{getUserUuid()});
        return task;
    }

    @Override
    protected final String getEmptyMessage() {
        return getString(StringResources.message_empty_top_likes_comments);
    }

    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return PelvaZoAnalytics.TwAnalyticScreen.LIKES_AND_COMMENTS;
    }

    @Override
    public final String getTitle(boolean otherUser) {
        return getString(StringResources.likes_and_comments);
    }
}
