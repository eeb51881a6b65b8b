/*
 * Lists paged e-mail search results for the query passed in the "query" argument, and lets the
 * user open a profile or toggle following. onActivityCreated restores saved results and installs
 * the adapter and a scroll listener. It starts an EmailSearchTask when more pages are expected and
 * fewer than 50 results are held. Each page arrives through setItems, which appends it and sets
 * dataState to HAS_MORE_ITEMS, or to COMPLETED on an empty page. setDataState then shows the
 * progress spinner or the empty text according to that state. The results list is the same one
 * held by the adapter, which is refreshed after each append.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvazo.common.AsyncResult;
import com.pelvazo.common.discover.EmailSearchResult;
import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.profile.UserProfileActivity;
import com.pelvazo.lyricplayer.android.views.EmailSearchItemView;

import java.util.ArrayList;

public class EmailSearchResultsActivity extends AbsListFragment implements EmailSearchResultListener {

    /**
     * IN_PROGRESS is never restored, because only a completed flag is saved.
     */
    enum DataState {
        HAS_MORE_ITEMS,
        IN_PROGRESS,
        COMPLETED,
    }
    
    DataState dataState;
    /**
     * The same list instance is handed to the adapter, so appending here and notifying the adapter
     * shows the new rows.
     */
    ArrayList<EmailSearchResult> results;
    
    private String query;
    /**
     * Set by startLoading, cancelled in onDestroyView, and cleared through clearLoadTask.
     */
    ApiAsyncTask<Void, Void, AsyncResult<ArrayList<EmailSearchResult>>> loadTask;
    
    /**
     * Appends a loaded page; an empty page marks the search as completed.
     */
    void setItems(ArrayList<EmailSearchResult> items) {
        new StringBuilder("EmailSearchResultsActivity::setItems:: new.cnt=").append(items != null ? items.size() : 0);
        
        DataState newDataState;
        
        // Null and empty pages both end paging: a page with 0 new items marks the search
        // COMPLETED.
        if(items != null && items.size() > 0) {
            results.addAll(items);
            newDataState = DataState.HAS_MORE_ITEMS;
            ((EmailSearchResultsAdapter) getListAdapter()).notifyDataSetChanged();
        } else {
            newDataState = DataState.COMPLETED;
        }
        
        setDataState(newDataState);
    }
    
    void clearLoadTask() {
        loadTask = null;
    }
    
    @Override
    public final String getTitle(boolean geometryChanged) {
        return null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.listeners_email_result_list, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Requires arguments holding "query", as AbsInviteLoginStaff.startSearch provides.
        query = getArguments().getString("query");
        
        if(savedInstanceState != null) {
            results = savedInstanceState.getParcelableArrayList("items");
        }
        
        if(results == null) {
            results = new ArrayList<EmailSearchResult>();
        }
        
        // reset the scroll listener before updating the adapter
        getListView().setOnScrollListener(null);
        // The adapter gets the image loader, the shared results list, this fragment as result
        // listener, and the effective uuid.
        setListAdapter(new EmailSearchResultsAdapter(getActivity(),
                ((MainTabbedActivity) getActivity()).getCacheManager().getRemoteImageLoader(),
                results, this, getCommonState().getEffectiveUuid()));
        restoreListState(savedInstanceState);
        // The scroll listener is reattached only after the adapter is set and the list state is
        // restored.
        getListView().setOnScrollListener(new EmailSearchScrollListener(this));
        
        // Without saved state this is whatever dataState already holds, which is null on a first
        // launch.
        DataState newDataState = dataState;
        
        if(savedInstanceState != null) {
            
            if(savedInstanceState.getBoolean("completed")) {
                newDataState = DataState.COMPLETED;
            } else {
                newDataState = DataState.HAS_MORE_ITEMS;
            }
            
        }
        
        // A null or IN_PROGRESS state becomes HAS_MORE_ITEMS because no load is running at this
        // point; startLoading sets IN_PROGRESS when it begins one.
        if(newDataState == null || newDataState == DataState.IN_PROGRESS) {
            newDataState = DataState.HAS_MORE_ITEMS;
        }

        setDataState(newDataState);
        
        new StringBuilder("EmailSearchResultsActivity::onActivityCreated:: cnt=")
        .append(results.size())
        .append(" st=")
        .append(dataState.name());
        
        // Automatic loading here stops at 50 held results. For example, 30 restored results start
        // a load built from count 30, while 120 start none.
        if(dataState != DataState.COMPLETED && results.size() < 50) {
            startLoading();
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        
        outState.putBoolean(
                "completed", dataState == DataState.COMPLETED);
        outState.putParcelableArrayList("items", results);
    }

    @Override
    public void onDestroyView() {
        
        if(loadTask != null) {
            loadTask.cancel();
            loadTask = null;
        }
        
        super.onDestroyView();
    }
    
    void setDataState(DataState state) {
        dataState = state;
        // The spinner shows only while loading with no rows yet, and the empty text only when
        // loading has finished with no rows. INVISIBLE keeps their layout space.
        boolean showProgress = dataState == DataState.IN_PROGRESS && results.size() <= 0 ? true : false;
        boolean showEmpty = dataState == DataState.COMPLETED && results.size() <= 0 ? true : false;
        
        final View progress = findView(R.id.progress_zone);
        progress.setVisibility(showProgress ? View.VISIBLE : View.INVISIBLE);
        
        TextView emptyText = (TextView) findView(R.id.empty_text);
        if(showEmpty) {
            // The empty message embeds the query string.
            emptyText.setText(String.format(getString(R.string.email_search_empty_body), query));
        }
        emptyText.setVisibility(showEmpty ? View.VISIBLE : View.INVISIBLE);

    }
    
    final void startLoading() {
        
        new StringBuilder("EmailSearchResultsActivity::startLoading:: cnt=")
        .append(results.size());
        
        // continue loading data
        String query = this.query;
        // Pagination is built from the current result count and 50, the same 50 used by the
        // threshold in onActivityCreated.
        PaginationInfo pagi = new PaginationInfo(results.size(), 50);
        
        loadTask = new EmailSearchTask(this, ((MainTabbedActivity) getActivity()).getTwApiClient(), query, pagi);
        loadTask.execute(new Void[0]);
        // IN_PROGRESS is set after the task starts; setItems later replaces it.
        setDataState(DataState.IN_PROGRESS);
    }
    
    @Override
    public final void onFollowRequested(EmailSearchItemView view, EmailSearchResult result) {
        ListenerProfileInfo follow = new ListenerProfileInfo(result);
        
        // flags is 2 for a verified profile and 1 otherwise. It is passed to FollowToggleTask
        // together with the effective uuid, the profile info and the item view.
        int flags = follow.isVerified() ? 2 : 1;
        
        FollowToggleTask task = new FollowToggleTask(getActivity(),
                ((MainTabbedActivity) getActivity()).getTwApiClient(),
                flags, getCommonState().getEffectiveUuid(), follow, view);
        task.execute(new Void[0]);
    }
    
    @Override
    public final void onResultSelected(EmailSearchResult result) {
        //launches userprofile activity with the given username and userUuid
        final String uname = result.getUsername();
        final String uuid = result.getUuid();
        // The profile screen is opened through the pager with the result's uuid and username.
        final UserId userId = new UserId(uuid, uname);
        // launch the user profile activity
        final UserProfileActivity activity = new UserProfileActivity();
        activity.setUserId(userId);
        getPager().startFragment(activity);
    }

    @Override
    public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
        return null;
    }
    

}
