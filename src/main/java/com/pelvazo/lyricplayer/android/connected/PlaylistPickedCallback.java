/*
 * Finishes an add-to-playlist request started from the history menu. It creates the chosen
 * playlist if it is new, adds the stored song ids to it and shows a short confirmation toast.
 */
package com.pelvazo.lyricplayer.android.connected;

import android.widget.Toast;

import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.lyricplayer.android.common.dialog.PlaylistChosenListener;
import com.pelvazo.lyricplayer.resources.StringCountIds;

final class PlaylistPickedCallback implements PlaylistChosenListener {

	final HistoryContextMenuListener owner;
	
	final int[] songIds;
	
	PlaylistPickedCallback(HistoryContextMenuListener owner, int[] songIds) {
		this.owner = owner;
		this.songIds = songIds;
	}
	
	@Override
	public final void onPlaylistChosen(int playlistId, String playlistName) {
		
		// An id of -1 stands for a new playlist; it is created under playlistName and its returned
		// id is used for the add.
		if ( -1 == (playlistId) )
			playlistId = MediaStoreUtils.createPlaylist(owner.activity.getActivity(), playlistName);
		
		MediaStoreUtils.addToPlaylist(owner.activity.getActivity(), songIds, playlistId);
		
		// Fixed at one because HistoryContextMenuListener always passes a single-id array. The
		// quantity string thus picks its singular form.
		final int numAdded = 1;
		final String msg = owner.activity.getResources().getQuantityString(
				StringCountIds.N_tracks_added_playlist, numAdded, numAdded);
		Toast.makeText(owner.activity.getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
}
