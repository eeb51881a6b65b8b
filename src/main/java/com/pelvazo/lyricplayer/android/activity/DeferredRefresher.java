package com.pelvazo.lyricplayer.android.activity;

import android.os.Handler;

import com.pelvazo.common.model.Song;
import com.pelvazo.common.twapi.task.PaidUserTask;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.common.BaseMarker;
import com.pelvazo.lyricplayer.android.common.activity.ValueBinding;

/** 
 * Encapsulates the logic around when to query for songs and let the views bind to the 
 * state.
 * 
 */
public final class DeferredRefresher {
	
	/** The activity performing the queries and using the result as input */
	MainTabbedActivity activity;
	
	/** Flag that the song query needs to be redone */
	private boolean dataChanged;
	
	/** Indicates that the refresh is pending */
	private boolean pendingRefresh;
	
	/** Handler used to post the refresh task */
	private Handler handler;
	
	/**
	 * A single task instance, so removeCallbacks can drop any copy already posted.
	 */
	private final Runnable refreshTask = new HideAdsRunnable(this);
	
	private PaidUserTask pendingTask;
	
	/** Binding to the current song */
	private ValueBinding<Song> songQuery;
	
	BaseMarker helper;
	
	public DeferredRefresher(MainTabbedActivity activity) {
		this.activity = activity;
		this.handler = new Handler();
	}
	
	/**
	 * The ad-free flag is stored first so the refresh that follows sees the new value.
	 */
	public final void applyFlag(boolean adFree) {
	    activity.getPreferenceTools().setUserAdFree(adFree);
        doRefresh();
	}
	
	public final void scheduleRefresh() {
        // Removing first keeps at most one refresh queued; repeated calls collapse into one.
        handler.removeCallbacks(refreshTask);
        handler.post(refreshTask);
	}
	
	public final boolean  canRefresh() {
		activity.getApplication();
		return false;
	}
	
	/** A data-changing event occurred and the view should be refreshed. */
	public final void markDataChanged() {
		this.dataChanged = true;
	}
	
	/** Convenience to indicate a refresh is needed and should be done soon */
	public final void requestRefresh() {
		activity.getApplication();
        scheduleRefresh();
	}
	
	/** Runs a pending refresh and binds the current song. */
	public final void refreshSongs() {
        // Replays a refresh that doRefresh deferred.
        if (pendingRefresh) {
            doRefresh();
        }
        if (songQuery != null) {
        	ActivityStateManager lifecycleHelper = activity.getLifecycleHelper();
			songQuery.bindCurrent(lifecycleHelper.getSongState(), new LogSongCallback(this));
        }
	}
	
    public final void cancelSongs() {
        if (songQuery != null) {
        	songQuery.unbind();
        }
    }
    
	/** Disable any pending refresh */
	public final void cancelPending() {
	    handler.removeCallbacks(refreshTask);
		if (this.pendingTask != null) {
			this.pendingTask.cancel();
			this.pendingTask = null;
		}
	}
	
	public final void cancelScheduled() {
	    handler.removeCallbacks(refreshTask);
	}
	
	/** Start refreshing the view */
	private void doRefresh() {
		// Don't restart refreshes if the activity is finishing
		if (activity.isFinishing()) {
			return;
		}
		
		// Proceeds only once startup has completed; otherwise the refresh is marked pending and
		// retried from refreshSongs.
		if (!activity.isStartupPending()) {
			this.pendingRefresh = false;
		} else {
			this.pendingRefresh = true;
			// wait for another event
			return;
		}
		
		// Breaking out of this block skips preparation but still runs the refresh task below.
		prepare: {
			// Create the helper as needed
			if (this.helper == null) {
				// dataChanged is consumed only on the path that creates the helper.
				if (!this.dataChanged) {
					break prepare;
				}
				this.dataChanged = false;
				activity.getApplication();

				helper  = null;
				if (helper == null) {
					// Can not do any querying tasks without the main helper
					break prepare;
				}
				activity.getAdContainer();
			}
			
			if (this.songQuery == null) {
				this.songQuery = new ValueBinding<Song>(null, null);
			}
			
			canRefresh();
			activity.getUserAccount();
		}
		
        // Drops any posted copy so the task runs once, synchronously, here.
        handler.removeCallbacks(refreshTask);
        refreshTask.run();
	}

}
