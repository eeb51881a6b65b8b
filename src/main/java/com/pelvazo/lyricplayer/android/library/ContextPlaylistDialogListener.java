/*
 * Adds the activity's items to the playlist picked in a dialog, creating that playlist first when
 * the dialog reports a new name.
 */
package com.pelvazo.lyricplayer.android.library;

import android.content.Context;

import com.pelvazo.lyricplayer.android.MainTabbedActivity;

import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.lyricplayer.android.common.dialog.PlaylistChosenListener;

final class ContextPlaylistDialogListener
	implements PlaylistChosenListener
{
	final ContextListActivity activity;
	
	ContextPlaylistDialogListener(ContextListActivity contextlistactivity)
	{
		this.activity = contextlistactivity;
	}

	@Override
	public final void onPlaylistChosen(int playlistId, String pl_name)
	{
		// -1 means a new playlist has to be created first
		if(-1 == playlistId)
		{
			Context context = activity.getActivity().getApplicationContext();
			// The id from createPlaylist replaces -1, so addToPlaylist gets the new playlist. The
			// stats reload that follows needs the host to be a MainTabbedActivity, since it is
			// cast unchecked.
			playlistId = MediaStoreUtils.createPlaylist(context, pl_name);
			
			((MainTabbedActivity) activity.getActivity()).getCacheManager().getStatsManager().reload();
		}

		activity.addToPlaylist(playlistId);
	}
}
