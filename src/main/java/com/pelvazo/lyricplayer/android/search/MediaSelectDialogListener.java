/*
 * Adds the activity's selected item to the playlist the user chose, first creating that playlist
 * when the dialog asks for a new one.
 */
package com.pelvazo.lyricplayer.android.search;

import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.lyricplayer.android.common.dialog.PlaylistChosenListener;

final class MediaSelectDialogListener
  implements PlaylistChosenListener
{
  final MediaSearchActivityBase activity;

  MediaSelectDialogListener(MediaSearchActivityBase activity)
  {
    this.activity = activity;
  }

  @Override
  public final void onPlaylistChosen(int playlistId, String playlistName)
  {
    int i = playlistId;
    // -1 asks for a new playlist with the given name
    if (-1 == i)
      i = MediaStoreUtils.createPlaylist(this.activity.getActivity(), playlistName);
    this.activity.addSelectedItemToPlaylist(i);
  }
}
