/*
 * Handles the result of uploading a synced lyric. On success, the lyric may be written to the main
 * activity's lyric cache under its song and key. Then syncSessionM is called, a sync_complete
 * event is tracked, a confirmation toast shows and the sync panel closes. On error, a long toast
 * reports the sync as not complete and the panel closes. onFinish clears the activity's
 * requestTask, which lets the listener start a fresh upload.
 */
package com.pelvazo.lyricplayer.android.player;

import android.widget.Toast;

import com.pelvazo.common.model.AbsLyricViewController.SongLyric;
import com.pelvazo.common.network.NetworkDataError;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.model.IntPair;
import com.pelvazo.common.twapi.model.Lyric;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.sessionm.SessionMAction;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

final class SyncSubmitCallback implements ResultCallback {
	
	final SyncFlowListener listener;
	final SongLyric lyric;
	
	SyncSubmitCallback(SyncFlowListener listener, SongLyric lyric) {
		super();
		this.listener = listener;
		this.lyric = lyric;
	}

	@Override
	public final void onError(NetworkDataError error, int statusCode) {
		Toast.makeText(AbsLyricFullScreenActivity.getContext(listener.activity),
				StringResources.sync_is_not_complete, Toast.LENGTH_LONG).show();
		listener.activity.hideSyncPanel();
	}

	@Override
	public final void onFinish() {
		listener.activity.requestTask = null;
	}

	@Override
	public final void onStart() {
	}

	// on a successful upload, cache the lyric and close the sync view
	@Override
	public final void onSuccess(Object data, String extra) {
		// cache a representation of the data we received
		IntPair revisionInfo = (IntPair) data;

        SyncFlowListener listener1 = listener;
        SongLyric syncedLyric = lyric;

        // Only songs marked available are cached; for any other song the cache is left unchanged.
        if (syncedLyric.getSong().available) {
        	// Do not cache lyric locally if song is not available yet.
	        ArrayList lines = (ArrayList) syncedLyric.getLines();
	        // The revision pair's first and second values become the cached lyric's first two
	        // arguments, followed by the submitted lyric's state and lines.
	        Lyric submissionLyric = new Lyric(revisionInfo.getFirst(), revisionInfo.getSecond(), 
	        		syncedLyric.getLyricState(), lines);
	        
	        AbsLyricFullScreenActivity.getMainActivity(listener1.activity)
	        	.getCacheManager().getLyricCache().updateLyrics(syncedLyric.getSong(), syncedLyric.getKey(), submissionLyric);
        } else {
        	"Not caching lyrics for song:".concat(syncedLyric.getSong().toString());
        }

        MainTabbedActivity mainActivity = AbsLyricFullScreenActivity.getMainActivity(listener1.activity);
        SessionMAction action = SessionMAction.MUSIC_SONG_SYNC;
        mainActivity.syncSessionM();
        listener1.activity.trackEvent("sync_complete");
        
        Toast.makeText(AbsLyricFullScreenActivity.getContext(listener1.activity),
        		StringResources.sync_submitted, Toast.LENGTH_LONG).show();
        listener1.activity.hideSyncPanel();
	}

}
