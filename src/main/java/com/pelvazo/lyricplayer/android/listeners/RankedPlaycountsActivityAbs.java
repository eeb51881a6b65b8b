/*
 * Base for ranked play-count lists with pages of 5. Each subclass supplies the request type.
 * createLoadTask cancels any running play-count task before it starts a RankedPlaycountsTask for
 * the requested page and this screen's user. onDestroyView cancels the task too. The adapter is an
 * AlbumArtListAdapter, and its click listener and song provider are both bound to this screen.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.task.GetUserPlayCountTask;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.AlbumArtListAdapter;
import com.pelvazo.lyricplayer.android.adapters.ListItemAdapter;
import com.pelvazo.lyricplayer.android.common.dialog.SongActionsHelper;
import com.pelvazo.lyricplayer.android.views.listitems.model.StandardListItemInfo;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;

import java.util.ArrayList;

public abstract class RankedPlaycountsActivityAbs extends HistoryActivityAbs {

    /**
     * Package-private and created in onActivityCreated, so it is null before that point.
     */
    SongActionsHelper songActionsHelper;
    /**
     * Holds the most recent load task, so at most one task is referenced at a time.
     */
    private GetUserPlayCountTask playCountTask;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        songActionsHelper = new SongActionsHelper();
    }

    @Override
    protected final void restoreState(Bundle savedInstanceState) {
        // Resets to page 1 before the superclass restore, so any page that restore sets takes
        // precedence.
        setCurrentPage(1);
        super.restoreState(savedInstanceState);
    }

    @Override
    protected final int getPageSize() {
        return 5;
    }

    @Override
    protected ListAdapter createAdapter(ArrayList<? extends StandardListItemInfo> items) {
        ListItemAdapter adapter = new AlbumArtListAdapter(getActivity(), items);
        RankedPlaycountsClickListener actionListener = new RankedPlaycountsClickListener(this);
        adapter.setItemActionListener(actionListener);
        RankedPlaycountsSongProvider songProvider = new RankedPlaycountsSongProvider(this);
        adapter.setSongProvider(songProvider);
        return adapter;
    }

    @Override
    public final int getLayoutId() {
        return Layouts.listeners_list_scrollable;
    }

    @Override
    protected final int getHeaderViewId() {
        return IdRes.progress_zone;
    }

    @Override
    public final ApiAsyncTask<?, ?, ?> createLoadTask(int page, int pageSize) {
        // A task still held from an earlier load is cancelled before the next one starts.
        if (playCountTask != null) {
            playCountTask.cancel();
        }
        playCountTask = new RankedPlaycountsTask(this,
                ((MainTabbedActivity) getActivity()).getPelvaZoProtocol(), pageSize, page,
                getUserUuid());
        // The subclass's request type is the only execute argument, and it selects which ranking
        // the task asks for.
        playCountTask.execute(new GetUserPlayCountTask.RequestType[]{getRequestType()});
        return this.playCountTask;
    }

    @Override
    public void onDestroyView() {
        // Cancels and drops the task before the superclass tears down the view.
        if (playCountTask != null) {
            playCountTask.cancel();
            playCountTask = null;
        }
        super.onDestroyView();
    }

    protected abstract GetUserPlayCountTask.RequestType getRequestType();
}
