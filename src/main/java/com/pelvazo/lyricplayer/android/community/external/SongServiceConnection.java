/*
 * Hands the song from the bound music service to the fragment once: after delivery, or after
 * clearFragment, fragment is null and later connections do nothing. Any exception while fetching
 * the song results in a null song being delivered.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.service.ExternalMusicServiceBinder;

final class SongServiceConnection implements ServiceConnection {
	private PostFragment fragment;

	public final void clearFragment() {
		this.fragment = null;
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// ignore
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		if (fragment != null) {
			Song song = null;
			try {
				song = ((ExternalMusicServiceBinder) service).getService().getSong();
			} catch (Exception e) {
				// ignore
			}

			fragment.onExternalSongArrived(song);
			fragment = null;
		}
	}
}
