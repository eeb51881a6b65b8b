/*
 * Serves as a playlist dialog callback that renames the chosen playlist to the given name. It then
 * reloads the activity's data so the list shows the new name.
 */
package com.pelvazo.lyricplayer.android.library;

import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.lyricplayer.android.common.dialog.PlaylistChosenListener;

final class ContextMediaDialogListener
	implements PlaylistChosenListener
{
	final ContextListActivity activity;
	
	ContextMediaDialogListener(ContextListActivity contextlistactivity)
	{
		this.activity = contextlistactivity;
	}

	@Override
	public final void onPlaylistChosen(int playlistId, String pl_name)
	{
		MediaStoreUtils.renamePlaylist(activity.getActivity(), pl_name, playlistId);
		activity.reloadData();
	}
}
