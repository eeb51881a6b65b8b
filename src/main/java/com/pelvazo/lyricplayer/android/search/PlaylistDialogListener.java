/*
 * Renames the chosen playlist to the name given in the dialog, then reruns the search so the list
 * shows the new name.
 */
package com.pelvazo.lyricplayer.android.search;

import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.lyricplayer.android.common.dialog.PlaylistChosenListener;

final class PlaylistDialogListener
  implements PlaylistChosenListener
{
  final MediaSearchActivityBase activity;

  PlaylistDialogListener(MediaSearchActivityBase activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPlaylistChosen(int playlistId, String playlistName)
  {
    MediaStoreUtils.renamePlaylist(this.activity.getActivity(), playlistName, playlistId);
    this.activity.startSearch();
  }
}
