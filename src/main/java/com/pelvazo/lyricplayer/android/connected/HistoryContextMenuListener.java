/*
 * Runs the action picked from a history row's popup menu. It rebuilds a Song from the row's title
 * and artist and asks the screen to fill in a matching local song id. It then branches on the
 * action's string resource id. Id-based actions (play, add to playlist, ringtone, album art) act
 * on the local song. Preview and buy work from title and artist alone. Find lyrics attaches a
 * search fragment to the pager. Which actions a row offers is decided by HistoryMenuProvider.
 */
package com.pelvazo.lyricplayer.android.connected;

import android.net.Uri;
import android.widget.Toast;

import com.pelvazo.common.media.MediaStoreUtils;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.SongInfo;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.adapters.PopupActionListener;
import com.pelvazo.lyricplayer.android.common.dialog.AddToPlaylistDialog;
import com.pelvazo.lyricplayer.android.community.SongSearchResultsActivity;
import com.pelvazo.lyricplayer.android.library.DialogExportAndAttachAlbumArt;
import com.pelvazo.lyricplayer.android.listeners.ListenersTool;
import com.pelvazo.lyricplayer.android.views.listitems.model.StandardListItemInfo;
import com.pelvazo.lyricplayer.resources.StringResources;

final class HistoryContextMenuListener implements PopupActionListener {
	final SongIdHistoryActivity activity;
	HistoryContextMenuListener(SongIdHistoryActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onPositionSelected(int resId, int position) {
		// Positions index the screen's historyItems list, whose entries are all
		// StandardListItemInfo with title under android.R.id.title and artist under
		// android.R.id.text1.
		StandardListItemInfo hInfo = (StandardListItemInfo)activity.historyItems.get(position);
		String title = hInfo.getValues().get(android.R.id.title);
		String artist = hInfo.getValues().get(android.R.id.text1);
		Song song = new Song(); song.title = title; song.artist = artist;
		// resolve song id
		activity.resolveSongId(song);
		
		new StringBuilder(" --- CONTEXT MENU CLICK SONG: ").append(title).append("/").append(artist);
		
		if ( resId == StringResources.preview ) {
			// Preview needs no local id, which is why it is the action in the menu for songs not
			// found on the device.
			ListenersTool.showSong((MainTabbedActivity)activity.getActivity(), song);
		} else if ( resId == StringResources.play ) {
			((MainTabbedActivity)activity.getActivity()).createPlayerController().playSongs(new int[] { song.songId }, 0);			
		} else if ( resId == StringResources.buy ) {
			// The store lookup gets only title and artist, not the local id.
			SongInfo sInfo = new SongInfo();
			sInfo.title = title;
			sInfo.artist = artist;
			((MainTabbedActivity)activity.getActivity()).getStoreSyncManager().openInStore(sInfo);
		} else if (resId == StringResources.add_to_playlist ) {
			// Without a resolved positive id nothing happens and no message is shown. The dialog
			// gets a one-element id array, which PlaylistPickedCallback's fixed count of one
			// relies on.
			if ( song.songId > 0 ) {
				int[] songIds = new int[]{ song.songId };
				new AddToPlaylistDialog(activity.getActivity(),
						new PlaylistPickedCallback(this, songIds)).showAddToPlaylist();
			}
		} else if (resId == StringResources.find_lyrics ) {
			// The lyrics search is driven by artist and title, so it works whether or not the song
			// is on the device.
			SongSearchResultsActivity searchFragment = new SongSearchResultsActivity();
			searchFragment.setSearchRequest(artist, title);
			activity.getPager().attachFragment(searchFragment);
		} else if ( resId == StringResources.set_as_ringtone ) {
			String msg;
			// A null title is reported as failure; either outcome is shown in a short toast.
			String ret = MediaStoreUtils.setAsRingtone(activity.getActivity(), song.songId);
			if (null == ret) {
				msg = activity.getActivity().getString(StringResources.ringtone_failed);
			} else {
				msg = activity.getActivity().getString(StringResources.ringtone_set, song.title);
			}
			Toast.makeText(activity.getActivity().getApplicationContext(), msg, Toast.LENGTH_SHORT).show();            
		} else if ( resId == StringResources.set_art_as ) {
            // The album-art dialog gets the song with whatever id resolveSongId set, which may be
            // none if no local match was found.
            DialogExportAndAttachAlbumArt callback = new DialogExportAndAttachAlbumArt();
            callback.setSong(song);
            activity.getPager().attachFragment(callback);		    
		}
	}	
}
