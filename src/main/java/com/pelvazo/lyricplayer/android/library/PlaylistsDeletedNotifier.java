/*
 * Deletes the playlist whose ID is held as the start of the activity's selection and shows a toast
 * with the deleted count. It then clears the media library's playlist cache and reloads the list.
 */
package com.pelvazo.lyricplayer.android.library;

import android.widget.Toast;

import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.resources.StringCountIds;

/** Runnable that deletes the selected playlist, reports the count and reloads the list */
final class PlaylistsDeletedNotifier implements Runnable
{
   PlaylistsDeletedNotifier(ContextListActivity contextListActivity)
   {      this.activity = contextListActivity;   }

   @Override
   public final void run()
   {
      int count;
      // cast playlist ID
      count = MediaStoreUtils.deletePlaylist(this.activity.getActivity().getApplicationContext(),
            (long)this.activity.selection.getStart());

      // The returned count picks the plural form of the message; for example, a count of 1 selects
      // the singular text in English.
      String displayMsg = this.activity.getResources().getQuantityString(
            StringCountIds.N_playlists_deleted, count);

      Toast.makeText(this.activity.getActivity(), displayMsg, Toast.LENGTH_SHORT).show();

      // invalidate the playlist cache
      ((MainTabbedActivity) this.activity.getActivity()).getMediaLibrary().getPlaylistCache().clear();
      this.activity.reloadData();
   }

   /** outer action */
   final ContextListActivity activity;
}
