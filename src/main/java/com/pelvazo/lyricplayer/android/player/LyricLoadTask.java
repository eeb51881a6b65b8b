package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.common.task.AsyncTaskBase;

final class LyricLoadTask extends AsyncTaskBase {
	
	final AbsLyricFullScreenActivity activity;
	
	LyricLoadTask(AbsLyricFullScreenActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] args) {
		return null;
	}
	
	/**
	 * The background step returns nothing, so this acts as a recheck. Cancelled tasks do nothing
	 * and leave syncTask unchanged.
	 */
	@Override
	protected final void onPostExecute(Object result) {
		if (!isCancelled()) {
    		// show the controls for the loaded lyric once the user hasn't seeked, sync is
    		// available and the player is connected; otherwise check again with a new task
    		if (activity.userSeeked || !activity.isLyricSyncAvailable() || !activity.syncHelper.isConnected()) {
    			// A new task is started for each recheck. syncTask is cleared only after the lyric
    			// has been applied.
    			activity.syncTask = new LyricLoadTask(activity);
    			activity.syncTask.execute(new Void[0]);
    		} else {
    			activity.updateSyncControls();
    	    	activity.updateProgressSlider();
        		activity.syncTask = null;
    		}
		}
	}
	
}
