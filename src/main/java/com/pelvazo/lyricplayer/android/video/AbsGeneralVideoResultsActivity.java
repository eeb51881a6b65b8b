/*
 * Base list fragment that shows YouTube video results and plays or saves them. onActivityCreated
 * takes its inputs from saved state or, failing that, from the arguments. A saved video array is
 * shown straight away through the handler, and a search artist, title, playlist id or top-50
 * artist starts a VideoSearchThread; otherwise a fetch thread runs only when authToken is set.
 * Results come back through searchListener and the handler, and the package-level static helpers
 * act on a fragment passed in to them. Item clicks and context menu actions use videos together
 * with selectedIndex.
 */
package com.pelvazo.lyricplayer.android.video;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.model.YouTubeVideo;
import com.pelvazo.common.twapi.YouTubeSearchClient;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.YouTubeVideoAdapter;
import com.pelvazo.lyricplayer.android.common.db.VideoLibraryDb;
import com.pelvazo.lyricplayer.android.common.activity.AbsListFragment;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

public abstract class AbsGeneralVideoResultsActivity extends AbsListFragment {
	
	/**
	 * Current results; null until restored or loaded, and indexed by selectedIndex and list
	 * positions.
	 */
	protected YouTubeVideo[] videos;
	
	/**
	 * Keys shared by onSaveInstanceState and the restore in onActivityCreated, which also reads
	 * the fragment arguments under the same names.
	 */
	public static String URL_KEY = "url";
    public static String VIDEOS_KEY = "videos";
    public static String SEARCH_ARTIST_KEY = "search_artist";
    public static String SEARCH_TITLE_KEY = "search_title";
    public static String PLAYLIST_ID_KEY = "communityPlaylistId";
    public static String TOP50_ARTIST_KEY = "top50artist";

    ProgressDialog loadingDialog;
    String authToken;
    VideoSearchThread searchTask;

    
    TextView noResultsView;
    
    private String searchArtist,searchTitle;
    String communityPlaylistId;
    String top50Artist;
    
    /**
     * Message codes for handler; this class sends MSG_VIDEOS_READY for restored videos and
     * MSG_EMPTY when there is nothing to load.
     */
    private final int MSG_NONE = 0;
    private final int MSG_VIDEOS_READY = 1;
    private final int MSG_EMPTY = 2;
    private final int MSG_ERROR = 3;

    /**
     * Holds -1 until onCreateContextMenu stores the long-pressed row, so context actions must
     * follow it.
     */
    protected int selectedIndex = -1;

    // Handles an action picked for the selected video: 1 adds it to favorites, 4 plays it.
    static void playVideoAt(AbsGeneralVideoResultsActivity activity, int action) {
        // Precondition: selectedIndex points into videos, as set by onCreateContextMenu; any other
        // action value does nothing.
        switch (action) {
            case 1: {
                final YouTubeVideo video = activity.videos[activity.selectedIndex];
                VideoLibraryDb.insertVideo(activity.getActivity().getApplicationContext(), video);
                break;
            }
            case 4:
                ((MainTabbedActivity) activity.getActivity()).createPlayerController()
                        .playVideos(activity.videos, activity.selectedIndex);
                break;
            default:
                break;
        }
    }

    static Context getErrorDialogContext(AbsGeneralVideoResultsActivity activity) {
        return activity.getActivity();
    }

    // Shows the found videos, or the "no results" text when there are none.
    static void displayVideos(AbsGeneralVideoResultsActivity activity) {
        // The fourth argument is true when a community playlist id or a top-50 artist is set.
        activity.setListAdapter(new YouTubeVideoAdapter(
                ((MainTabbedActivity) activity.getActivity()).getImageManager().getRemoteImageLoader(),
                activity.getLayoutInflater(null), activity.videos,
                StringUtils.isNotEmpty(activity.communityPlaylistId) || StringUtils.isNotEmpty(activity.top50Artist),
                new ResultItemClickListener(activity)));
        // With null or empty results the no-results text is shown and the list's own empty view is
        // hidden, so only one message appears.
        if (activity.videos == null || activity.videos.length <= 0) {
            activity.noResultsView.setVisibility(View.VISIBLE);
            activity.getListView().getEmptyView().setVisibility(View.INVISIBLE);
        }
    }

    static Context getNoResultsDialogContext(AbsGeneralVideoResultsActivity activity) {
        return activity.getActivity();
    }

    static Context getSearchErrorContext(AbsGeneralVideoResultsActivity activity) {
        return activity.getActivity();
    }

    static Context getRetryDialogContext(AbsGeneralVideoResultsActivity activity) {
        return activity.getActivity();
    }

    /**
     * Dropping the reference makes the next startSearch build a new VideoSearchThread; the return
     * value is always null.
     */
    static VideoSearchThread resetSearch(AbsGeneralVideoResultsActivity activity) {
        activity.searchTask = null;
        return null;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	return inflater.inflate(Layouts.list_scrollable_loading, container, false);
    }

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		noResultsView = (TextView)getView().findViewById(IdRes.text_no_results);
		
    	Parcelable[] parcels = null;
        // Saved state wins; on first creation the fragment arguments are read with the same keys.
        if (savedInstanceState == null) savedInstanceState = getArguments();
        
        if(savedInstanceState != null) {
	        if (savedInstanceState != null) {
	            searchArtist = savedInstanceState.getString(SEARCH_ARTIST_KEY);
	            searchTitle = savedInstanceState.getString(SEARCH_TITLE_KEY);
	            communityPlaylistId = savedInstanceState.getString(PLAYLIST_ID_KEY);
	            top50Artist = savedInstanceState.getString(TOP50_ARTIST_KEY);
	            parcels = savedInstanceState.getParcelableArray(VIDEOS_KEY);
	        }   
	        
	        getListView().setAdapter(null);
	        if (parcels != null) {
	            // Each Parcelable is cast back to YouTubeVideo; an element of any other type would
	            // throw ClassCastException.
	            videos = new YouTubeVideo[parcels.length];
	            for (int i = 0; i < parcels.length; ++i) {
	                videos[i] = (YouTubeVideo) parcels[i];
	            }
	            handler.sendEmptyMessage(MSG_VIDEOS_READY);
	        } else if (searchArtist != null || searchTitle != null 
	        			|| isPlaylistIdEmpty() || isTop50Empty()) {
	            startSearch();
	        } else {
	            if (authToken != null) {
	            	YouTubeSearchClient ytClient = 
	            		new YouTubeSearchClient(((MainTabbedActivity)getActivity()).getTwApiClient());
	            	
	            	// The progress dialog is dismissed in onDestroy if it is still showing.
	            	loadingDialog = ProgressDialog.show(getActivity(), null, getString(
	                        StringResources.loading_list), true);
	                VideoFetchThread fetchThread = new VideoFetchThread(this, ytClient);
	                fetchThread.start();
	            } else {
	                handler.sendEmptyMessage(MSG_EMPTY);
	            }
	        }
        }
	}

	/**
	 * Returns true when communityPlaylistId has text; for example "abc" gives true, while null or
	 * "" gives false.
	 */
	protected final boolean isPlaylistIdEmpty() {
		if (StringUtils.isNotEmpty(communityPlaylistId)) {
			return true;
		}
		return false;
	}

	protected final boolean isTop50Empty() {
		if (StringUtils.isNotEmpty(top50Artist)) {
			return true;
		}
		return false;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case Menu.FIRST: {
				// Only Menu.FIRST (add to favorites) is handled here; every item is reported as
				// consumed by returning true.
				final YouTubeVideo video = videos[selectedIndex];
				VideoLibraryDb.insertVideo(getActivity()
						.getApplicationContext(), video);
				break;
			}
		}
		return true;
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;
		// The adapter row id is used as an index into videos, so it must equal the row position.
		selectedIndex = (int) info.id;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // Clearing the listener stops a running search from calling back into this destroyed
        // fragment.
        if (searchTask != null) {
            searchTask.setListener((SearchCompletionListener) null);
            searchTask = null;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
	}
	
    /**
     * Plays the whole result list starting at the tapped position.
     */
    @Override
    public final void onListItemClick(ListView l, View v, int position, long id) {
    	((MainTabbedActivity)getActivity()).createPlayerController().playVideos(videos, position);
    }
    
	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putString(SEARCH_ARTIST_KEY, searchArtist);
		outState.putString(SEARCH_TITLE_KEY, searchTitle);
		// videos may be null here; the restore then falls back to searching or fetching.
		outState.putParcelableArray(VIDEOS_KEY, videos);
		outState.putString(PLAYLIST_ID_KEY, communityPlaylistId);
		outState.putString(TOP50_ARTIST_KEY, top50Artist);
	}
    
	final Handler handler = new ResultsHandler(this);

    final Runnable resultsRunnable = new ResultsRefreshRunnable(this);

    /**
     * Synchronized so two callers cannot both create a thread; an existing thread is reused, and
     * only its parameters are reset before it starts.
     */
    final synchronized void startSearch() {
        if (searchTask == null) {
            searchTask = new VideoSearchThread(getActivity().getApplicationContext(), 
            		 ((MainTabbedActivity)getActivity()).getTwApiClient());
            searchTask.setListener(searchListener);
        }
        searchTask.setArtist(searchArtist);
        searchTask.setTitle(searchTitle);
        searchTask.setSourceUrl(communityPlaylistId);
        searchTask.setVideoId(top50Artist);
        searchTask.resetMaxResults();
        
        searchTask.startSearch();
    }
   

    /**
     * Receives search completion; it is detached from searchTask in onDestroy.
     */
    public SearchCompletionListener searchListener = new ResultsCallback(this);

}
