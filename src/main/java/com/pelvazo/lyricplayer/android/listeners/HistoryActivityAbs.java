/*
 * Base list fragment for paged history that fills in page by page, with a footer that shows
 * loading progress or a retry prompt. Subclasses supply the layout, page size, load task and
 * adapter; the results of their load tasks come back through appendItems or showLoadError. On
 * first creation the arguments give the user and any preset rows and the first page is requested;
 * after recreation the rows, page number and scroll position come from the saved bundle instead.
 * startLoadMore and enableLoadMore bracket each page load by clearing and setting loadMoreEnabled
 * and toggling the footer.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.markupartist.android.widget.PullToRefreshListView;
import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.SetCommentRequest;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.sessionm.SessionMAction;
import com.pelvazo.lyricplayer.android.views.LoadingFooterView;
import com.pelvazo.lyricplayer.android.views.listitems.model.StandardListItemInfo;

import java.util.ArrayList;

/**
 * Base fragment for paged history lists with a loading footer.
 */
public abstract class HistoryActivityAbs extends TopMessageListActivityAbs {

    /**
     * Accumulated rows; null until the first result or saved list arrives.
     */
    private ArrayList<StandardListItemInfo> items;
    private String userUuid;
    private boolean currentUser;
    /**
     * Page passed to createLoadTask; it is changed only through setCurrentPage.
     */
    private int currentPage;
    private View loadingFooter;
    /**
     * Cleared while a page is loading and set again by enableLoadMore.
     */
    boolean loadMoreEnabled = true;
    boolean paused;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
            Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), parent, false);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The footer may not be attached yet, in which case this is null and getLoadingFooter
        // creates it.
        loadingFooter = getListView().findViewById(R.id.listview_history_loading_footer);
        // If the bundle is null but items already exist, the view is being rebuilt on a kept
        // instance, and neither branch runs.
        if (savedInstanceState == null && items == null) {
        	restoreState(getArguments());
        } else if (savedInstanceState != null) {
        	restoreFromBundle(savedInstanceState);
        }
    }
	
	@Override
	public void onPause() {
		super.onPause();
		paused = true;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		paused = false;
	}

	protected final boolean isCurrentUser() {
		return currentUser;
	}

	protected final void showSongDetails(String sessionId) {
		if (!TextUtils.isEmpty(sessionId))
			SongDetailsFragment.showFor(getPager(), sessionId, false, null);
	}

	protected boolean isFooterEnabled() {
		return true;
	}
    
    protected final String getUserUuid() {
    	return userUuid;
    }
    
    public final void setUserUuid(String uuid) {
    	userUuid = uuid;
    }
    
    protected final int getCurrentPage() {
    	return currentPage;
    }
    
    protected final void setCurrentPage(int page) {
    	currentPage = page;
    }
    
	private View getLoadingFooter() {
		// The footer is created lazily with the same id, so a later lookup in the list finds it.
		if (loadingFooter == null) {
			loadingFooter = new LoadingFooterView(getActivity());
			loadingFooter.setId(R.id.listview_history_loading_footer);
		}
		return loadingFooter;
	}
	
	public final boolean isPaused() {
		return paused;
	}
    
    /**
     * Arguments must be non-null. The first load uses currentPage, which is 0 unless a subclass
     * set it before.
     */
    protected void restoreState(Bundle args) {
    	userUuid = args.getString("user_uuid");
    	items = args.getParcelableArrayList("list_items");
        currentUser = args.getBoolean("current_user", false);
        getListView().setOnScrollListener(new HistoryScrollListener(this));
        showHeaderMessage();
        createLoadTask(currentPage, getPageSize());
    }
    
    public void restoreFromBundle(Bundle savedInstanceState) {
        // Rows are appended before the other fields are restored, and only when the saved list is
        // non-empty; appendItems drops them if the fragment is paused.
        ArrayList list = savedInstanceState.getParcelableArrayList("list_items");
        if (list != null && !list.isEmpty()) {
        	appendItems(list);
        }
        restoreListState(savedInstanceState);
        userUuid = savedInstanceState.getString("user_uuid");
        currentPage = savedInstanceState.getInt("current_page");
        currentUser = savedInstanceState.getBoolean("current_user", false);
    }

    protected abstract int getPageSize();

    public abstract int getLayoutId();

	protected final void setLoadingFooterVisible(boolean visible) {
		((LoadingFooterView)getLoadingFooter()).setFooterVisible(visible);
	}

	public abstract ApiAsyncTask<?, ?, ?> createLoadTask(
			int page, int pageSize);

	protected final void loadCurrentPage() {
		int next = currentPage;
		createLoadTask(next, getPageSize());
	}
	
	/** A page is being loaded: no further page is asked for until enableLoadMore. */
	protected final void startLoadMore() {
		loadMoreEnabled = false;
		setLoadingFooterVisible(true);
	}

	/** Replaces the list with the load error; pulling the list down loads it again. */
	protected final void showRetryMessage() {
		hideHeaderMessage();
		// This adapter type marks a message-only list, which appendItems later replaces with the
		// real adapter.
		ArrayAdapter<String> adapter = new TopMessageDisabledAdapter(this, getActivity(), R.layout.list_item_message, R.id.text);
		adapter.add(getString(R.string.communications_error));
		setListAdapter(adapter);
	}

	protected final void enableLoadMore() {
		loadMoreEnabled = true;
		((LoadingFooterView)getLoadingFooter()).setRetryShown(false);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// Tapping the footer reloads the same page, and only while it shows the retry prompt.
		if (v instanceof LoadingFooterView) {
			if (((LoadingFooterView)v).isRetryShown()) {
				enableLoadMore();
				createLoadTask(currentPage, getPageSize());
			}
		}else{
			super.onListItemClick(l, v, position, id);
		}
	}

	protected final void appendItems(ArrayList<? extends StandardListItemInfo> list) {
		// Results that arrive while the fragment is paused are discarded, not queued.
		if (paused)
			return;
		if (items == null) {
			// The first batch is copied into a new list; no adapter exists yet to notify.
			items = new ArrayList<StandardListItemInfo>(list);
		}else if(list != null){
			items.addAll(list);
			if (getListAdapter() != null)
				((BaseAdapter)getListAdapter()).notifyDataSetChanged();
		}
		if (items != null) {
			// The adapter is created once, on the first non-empty result. An empty result shows
			// the empty message instead, without the loading footer its adapter brings.
			if (items.isEmpty()) {
				showEmptyMessage();
				setLoadingFooterVisible(false);
			}else if (getListAdapter() == null || getListAdapter() instanceof TopMessageDisabledAdapter) {
				hideHeaderMessage();
				setListAdapter(createAdapter(items));
			}
		}
		// Ends the pull-to-refresh spinner whether or not any rows were added.
		if (getListView() instanceof PullToRefreshListView)
			((PullToRefreshListView)getListView()).onRefreshComplete();
	}

	protected final void showLoadError(String error) {
		Toast.makeText(getActivity(), error, Toast.LENGTH_LONG).show();
		// With no rows shown, the whole list becomes the retry message; otherwise only the footer
		// switches to its retry state.
		if (getListAdapter() == null || getListAdapter().isEmpty()) {
			showRetryMessage();
		}else{
			((LoadingFooterView)getLoadingFooter()).setRetryShown(true);
		}
	}

	protected final void likeSong(String songId, boolean on) {
		MainTabbedActivity mta = (MainTabbedActivity)getActivity();
		SessionMAction action = SessionMAction.COMMUNITY_SONG_LIKE;
		mta.getSessionManager();
		// Sends the like state on for songId; CommentPlayHistoryCallback executes the request.
		SetCommentRequest req = new SetCommentRequest(((MainTabbedActivity)getActivity()).getTwApiClient(),
				songId, true, on, null);
		new CommentPlayHistoryCallback(this,
								((MainTabbedActivity)getActivity()).getTwApiClient(),
								req, on, songId)
			.execute();
	}
    
    @Override
    public void onSaveInstanceState(Bundle b) {
    	super.onSaveInstanceState(b);
    	// items may be null here if nothing has loaded yet.
    	b.putParcelableArrayList("list_items", items);
    	b.putString("user_uuid", userUuid);
    	b.putInt("current_page", currentPage);
    	b.putBoolean("current_user", currentUser);
    }
    
    @Override
	protected void onAdapterReady(ListAdapter adapter) {
		super.onAdapterReady(adapter);
		ListView lv = getListView();
		// The footer is added only while the list has no adapter, since older Android versions
		// accept footers only before setAdapter.
		if (lv.getAdapter() == null) {
			lv.addFooterView(getLoadingFooter());
			setLoadingFooterVisible(true);
		}
	}
    
    @Override
    protected final void onPrepareAdapter(ListAdapter adapter) {
    	super.onPrepareAdapter(adapter);
    	// The footer is removed before a new adapter is prepared, so onAdapterReady can add it
    	// back without duplicating it.
    	getListView().removeFooterView(getLoadingFooter());
    }
    
    protected abstract ListAdapter createAdapter(ArrayList<? extends StandardListItemInfo> items);
      
}
