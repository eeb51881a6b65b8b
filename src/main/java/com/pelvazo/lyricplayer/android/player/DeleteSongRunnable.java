/*
 * Removes one song from the player's queue, deletes it from device storage, and shows a short
 * toast with the quantity string for a count of one. The player service is fetched from the menu
 * fragment at run time, so the queue is touched only while a service is bound.
 */
package com.pelvazo.lyricplayer.android.player;

import android.content.Context;
import android.os.RemoteException;
import android.widget.Toast;

import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.service.IPlayerService;
import com.pelvazo.lyricplayer.resources.StringCountIds;

final class DeleteSongRunnable implements Runnable {
	final Song song;
	final Context context;
	final ViewPagerFragmentNowPlayingMenu menu;
	
	DeleteSongRunnable(ViewPagerFragmentNowPlayingMenu menu, Song song, Context context) {
		super();
		this.menu = menu;
		this.song = song;
		this.context = context;
	}
	
	@Override
	public final void run() {
		IPlayerService musicService = menu.getMusicService();
		if (musicService != null) {
			try {
				// A RemoteException here is swallowed, so the storage deletion below still runs.
				musicService.removeIds(new int[] { song.songId });
			} catch (RemoteException e) {
			}
		}
		MediaStoreUtils.deleteSongs(context, new int[] { song.songId });
		String msg = menu.getResources().getQuantityString(
				StringCountIds.N_tracks_deleted_from_storage, 1, Integer.valueOf(1));
		Toast.makeText(context, msg, Toast.LENGTH_SHORT)
				.show();
	}
}
