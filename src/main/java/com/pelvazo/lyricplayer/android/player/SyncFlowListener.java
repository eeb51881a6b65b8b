/*
 * Reacts to the steps of the lyric sync flow in the full-screen activity. Showing the sync
 * restarts playback if a player is connected, or else closes the panel. A scroll connects the
 * player service and shows a countdown, and setting a lyric uploads it. Each step ends by
 * refreshing the sync controls. Only one upload is pending at a time, tracked in the activity's
 * requestTask.
 */
package com.pelvazo.lyricplayer.android.player;

import com.pelvazo.common.model.AbsLyricViewController.SongLyric;
import com.pelvazo.common.model.SongLyrics;
import com.pelvazo.common.twapi.task.UploadLyricsTask;
import com.pelvazo.common.view.LyricViewListener;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.StringCountIds;
import com.pelvazo.lyricplayer.resources.StringResources;

final class SyncFlowListener implements LyricViewListener {
	final AbsLyricFullScreenActivity activity;
	SyncFlowListener(AbsLyricFullScreenActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void hide() {
		activity.hideSyncPanel();
	}

	@Override
	public final void show() {
		// restart playback
		if (activity.syncHelper.isConnected()) {
			activity.syncHelper.restart();
		} else {
			// no player connected. close out the sync UI.
			activity.hideSyncPanel();
		}
		// This prompt is set even when the panel was just hidden above.
		activity.setControlText(IdRes.container_sync, activity.getString(StringResources.tap_to_sync));
		activity.updateSyncControls();
	}

	@Override
	public final void setLyric(SongLyric lyric) {
		// cancel any pending upload
		if (activity.requestTask != null) {
			activity.requestTask.cancel();
		}

        // upload the newly edited lyric
        SongLyrics lyrics = new SongLyrics(lyric);
        
        // The submit callback clears requestTask once the upload finishes.
        activity.requestTask = new UploadLyricsTask(
        		new SyncSubmitCallback(this, lyric), AbsLyricFullScreenActivity.getMainActivity(activity).getTwApiClient(), lyrics);
        activity.requestTask.start();

        activity.updateSyncControls();
    	activity.setControlText(IdRes.container_sync, activity.getString(StringResources.uploading));
	}

	@Override
	public final void scrollTo(int time) {
    	activity.syncHelper.connectService();

    	// The plural form is chosen by time, and time also fills the number; for example, 1
    	// selects the singular form and 5 the plural.
    	String message = activity.getResources().getQuantityString(StringCountIds.song_will_start_N_seconds, time, Integer.valueOf(time));
    	activity.setControlText(IdRes.container_sync, message);
    	activity.updateSyncControls();
	}
}
