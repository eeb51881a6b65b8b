/*
 * Deletes the song at the activity's selected position from device storage and reports it in a
 * toast. If the player service is present it is asked to drop that id too, and the search then
 * reruns so the list no longer shows the song.
 */
package com.pelvazo.lyricplayer.android.search;

import android.os.RemoteException;
import android.widget.Toast;

import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.media.search.MediaSearchItems;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.service.IPlayerService;

final class DeleteSongRunnable
  implements Runnable
{
  final MediaSearchActivityBase activity;

  DeleteSongRunnable(MediaSearchActivityBase activity)
  {
    this.activity = activity;
  }

  @Override
  public final void run()
  {
    // A one-element array, because deleteSongs and removeIds both take an array of ids.
    int[] ids = new int[1];
    ids[0] = ((MediaSearchItems.AbsItem)this.activity.getListAdapter().getItem(this.activity.selectedIndex)).getId();
    MediaStoreUtils.deleteSongs(this.activity.getActivity(), ids);
    // The message is fixed at one track, whatever deleteSongs actually did.
    String message = this.activity.getResources().getQuantityString(R.plurals.N_tracks_deleted_from_storage, 1, new Object[] { Integer.valueOf(1) });
    Toast.makeText(this.activity.getActivity(), message, Toast.LENGTH_SHORT).show();
    IPlayerService service = this.activity.getMusicService();
    if (service != null)
    {
      try
      {
        service.removeIds(ids);
      }
      catch (RemoteException e)
      {
        // the player service is gone; the list is reloaded anyway
      }
    }
    this.activity.startSearch();
  }
}
