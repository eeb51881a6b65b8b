/*
 * Adds the song the player page currently shows to the playlist picked in a dialog, then confirms
 * with a short toast; nothing happens when no song is shown.
 */
package com.pelvazo.lyricplayer.android.player;

import android.content.Context;
import android.widget.Toast;

import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.common.dialog.PlaylistChosenListener;
import com.pelvazo.lyricplayer.resources.StringCountIds;

/**
 * Adds the song on screen to the playlist the user chose, creating the playlist first when it is
 * a new one.
 */
final class PlaylistAddListener implements PlaylistChosenListener {
	final AbsPlayerActivity activity;
	final Context context;

	PlaylistAddListener(AbsPlayerActivity activity, Context context) {
		this.activity = activity;
		this.context = context;
	}

	@Override
	public final void onPlaylistChosen(int playlistId, String name) {
		Song song = activity.getCurrentSong();
		if (song == null) {
			return;
		}
		// A playlistId of -1 makes a new playlist called name and uses the id returned for it; any
		// other id is used as given.
		int id = -1 == playlistId ? MediaStoreUtils.createPlaylist(context, name) : playlistId;
		MediaStoreUtils.addToPlaylist(context, new int[] { song.songId }, id);
		// One song is added, so the plural string is picked for and filled with the count 1.
		String message = context.getResources().getQuantityString(StringCountIds.N_tracks_added_playlist, 1, Integer.valueOf(1));
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}
}
