/*
 * Fetches a preview URL in the background for the first string passed to execute, then on the main
 * thread stores it on the activity's song info and moves the activity to state 2.
 */
package com.pelvazo.lyricplayer.android.common.store;

import com.pelvazo.common.task.AsyncTaskBase;
import com.pelvazo.partner.sevendigital.TrackApi;

final class LookupTask extends AsyncTaskBase {
	
	LookupTask(MediaStorePreviewActivity activity) {
		this.activity = activity;
	}

	final MediaStorePreviewActivity activity;

	@Override
	protected Object doInBackground(Object[] objects) {
		String[] params = (String[]) objects;
		return TrackApi.fetchPreviewUrl(params[0]);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		String urlStr = (String) result; 
		super.onPostExecute(urlStr);
		// The URL is saved before setStateWithInfo so the new state carries it; when songInfo is
		// null the state still changes to 2.
		if (activity.songInfo != null) activity.songInfo.lyricsUrl = urlStr;
		activity.setStateWithInfo(2, activity.songInfo);
		activity.processState();
	}
	
}
