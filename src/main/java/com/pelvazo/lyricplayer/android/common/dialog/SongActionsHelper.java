/*
 * Builds and carries out the per-song action menu. buildSongActions produces entries keyed by
 * string resource ids, and performSongAction dispatches on those same ids, so the two methods must
 * keep matching sets. Songs not available locally get only the lyrics search and album art
 * actions. The playlist and delete actions hand their work to AddToPlaylistCallback and
 * DeleteSongRunnable.
 */
package com.pelvazo.lyricplayer.android.common.dialog;

import android.content.Context;
import android.widget.Toast;

import com.pelvazo.common.ItemInfo;
import com.pelvazo.common.discover.ListenerSong;
import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.community.SongSearchResultsActivity;
import com.pelvazo.lyricplayer.android.library.DialogExportAndAttachAlbumArt;
import com.pelvazo.lyricplayer.resources.StringCountIds;
import com.pelvazo.lyricplayer.resources.StringResources;

import java.util.ArrayList;

public final class SongActionsHelper {

  /**
   * actionType is one of the resource ids from buildSongActions; an id matching no branch does
   * nothing. The ListenerSong wrapper supplies the song id used by the media store calls.
   */
  public final void performSongAction(final MainTabbedActivity activity, Context context, int actionType, Song song) {
    final ListenerSong listenerSong = new ListenerSong(song);
    listenerSong.isAvailableLocally(activity);

    if (actionType == StringResources.add_to_playlist) {
      new StringBuilder("Adding ").append(listenerSong.getSongId()).append(" to playlist...");

      // Checked here so the playlist dialog opens only for a song present on the device.
      if (listenerSong.isAvailableLocally(activity)) {
        AddToPlaylistDialog addToPlaylistDialog = new AddToPlaylistDialog(
          context, new AddToPlaylistCallback(this, activity, listenerSong));

        addToPlaylistDialog.showAddToPlaylist();
      }
    } else if (actionType == StringResources.set_as_ringtone) {
      // A null result from setAsRingtone selects the failure text; otherwise the toast names the
      // song title.
      String message = MediaStoreUtils.setAsRingtone(activity, listenerSong.getSongId()) == null
        ? activity.getString(StringResources.ringtone_failed) : activity
        .getString(StringResources.ringtone_set, listenerSong.getSong().title);
      Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

    } else if (actionType == StringResources.find_lyrics) {
      SongSearchResultsActivity search = new SongSearchResultsActivity();
      search.setSearchRequest(listenerSong.artist, listenerSong.title);
      activity.getViewPagerManager().showScreen(search);

    } else if (actionType == StringResources.set_art_as) {
      DialogExportAndAttachAlbumArt attachArt = new DialogExportAndAttachAlbumArt();
      attachArt.setSong(listenerSong.getSong());
      activity.getViewPagerManager().showScreen(attachArt);

    } else if (actionType == StringResources.play) {
      // Plays a queue of just this song, starting at index 0.
      activity.createPlayerController().play(new int[]{ listenerSong.getSongId() }, 0);

    } else if (actionType == StringResources.delete) {
      // The confirmation text is the quantity string for one item. Confirming runs
      // DeleteSongRunnable, and the other choice runs NoOpRunnable.
      InfoDialog deleteConfirmationDialog = new InfoDialog(activity);
      StandardButtonDialogBase.showDialog(deleteConfirmationDialog,
              activity.getResources().getQuantityString(StringCountIds.N_delete_items, 1),
              new DeleteSongRunnable(this, activity, listenerSong),
              new NoOpRunnable(this));
    }
  }

  /**
   * Returns the four local-only entries first, then the two that are always present. A local song
   * gets six actions in this order; any other song gets two.
   */
  public final ArrayList<ItemInfo> buildSongActions(Context context, Song song) {
    final ListenerSong listenerSong = new ListenerSong(song);
    final ArrayList<ItemInfo> actionItems = new ArrayList<ItemInfo>();
    if (listenerSong.isAvailableLocally(context)) {
      actionItems.add(new ItemInfo(context, StringResources.play));
      actionItems.add(new ItemInfo(context, StringResources.add_to_playlist));
      actionItems.add(new ItemInfo(context, StringResources.set_as_ringtone));
      actionItems.add(new ItemInfo(context, StringResources.delete));
    }
    actionItems.add(new ItemInfo(context, StringResources.find_lyrics));
    actionItems.add(new ItemInfo(context, StringResources.set_art_as));
    return actionItems;
  }

}
