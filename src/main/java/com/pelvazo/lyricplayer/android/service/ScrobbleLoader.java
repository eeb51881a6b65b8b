/*
 * Background task that records one scrobble for the given status and play time, then uploads
 * queued scrobbles with the protocol object's account, key, secret and device id. When it
 * completes without being cancelled, it removes itself from the player.
 */
package com.pelvazo.lyricplayer.android.service;

import android.content.Context;

import com.pelvazo.common.media.MPDStatus;
import com.pelvazo.common.twapi.ScrobbleEvent;
import com.pelvazo.common.twapi.ScrobbleQueue;
import com.pelvazo.common.twapi.ScrobbleUploader;
import com.pelvazo.common.twapi.PelvaZoProtocol;

final class ScrobbleLoader extends com.pelvazo.common.task.AsyncTaskBase {

	private PelvaZoMPD player;
	private Context context;
	private PelvaZoProtocol info;
	private MPDStatus status;
	private int playTime;

	public ScrobbleLoader(PelvaZoMPD player, Context context, PelvaZoProtocol info,
			MPDStatus status, int playTime) {

		this.player = player;
		this.context = context;
		this.info = info;
		this.status = status;
		this.playTime = playTime;
	}

	/**
	 * Calls onScrobbleDone only when isCancelled() returns false.
	 */
	@Override
	protected final void onPostExecute(Object result) {
		// A cancelled task is not removed from the player here.
		if (!isCancelled()) {
			player.removeScrobbleLoader(this);
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {
		ScrobbleEvent event = new ScrobbleEvent(status, playTime);
		// lastFmSubmitted is copied onto the event before it is queued, so the stored event keeps
		// that flag.
		event.submitted = status.lastFmSubmitted;
		ScrobbleQueue.enqueue(context, event);

		ScrobbleUploader.uploadScrobbles(context, info, info.getUserAccount(), info.getApiKey(), info.getApiSecret(),
				info.getDeviceId());

		return null;
	}
}
