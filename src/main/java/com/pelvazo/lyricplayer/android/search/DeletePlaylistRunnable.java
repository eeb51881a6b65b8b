/*
 * Deletes the playlist at the activity's selected list position from the media store, shows a
 * toast with how many playlists were removed, then reruns the search so the list reflects the
 * deletion.
 */
package com.pelvazo.lyricplayer.android.search;

import android.content.Context;
import android.widget.Toast;

import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.media.search.MediaSearchItems;
import com.pelvazo.lyricplayer.R;

final class DeletePlaylistRunnable
  implements Runnable
{
  final MediaSearchActivityBase activity;

  DeletePlaylistRunnable(MediaSearchActivityBase activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    int i = MediaStoreUtils.deletePlaylist(this.activity.getActivity(), (long)((MediaSearchItems.AbsItem)this.activity.getListAdapter().getItem(this.activity.selectedIndex)).getId());
    // The count returned by deletePlaylist chooses the plural form of the message.
    String message = this.activity.getResources().getQuantityString(R.plurals.N_playlists_deleted, i);
    Toast.makeText(this.activity.getActivity(), message, Toast.LENGTH_SHORT).show();
    this.activity.startSearch();
  }
}
