package com.pelvazo.lyricplayer.android.common.store;

import com.pelvazo.common.lookup.LookupIntentProvider;
import com.pelvazo.common.lookup.SearchRequestResult;
import com.pelvazo.common.lookup.SongInfoResult;
import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.model.ContextSong;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.SongInfo;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.player.PlaybackController;

/**
 * A helper class for activities that need to launch a store intent
 *
 */
public final class StoreLauncher {
	
	private MainTabbedActivity activity;
	private LookupIntentProvider store;
	
	/**
	 * store may be null; openInStore then does nothing and showPreview returns false.
	 */
	public StoreLauncher(MainTabbedActivity act, LookupIntentProvider store) {
		activity = act;
		this.store = store;
	}
	
	/**
	 * Launches an activity with the specified store to handle the provided song
	 * @param info The song to be shown
	 */
	public void openInStore(SongInfo info) {
		if (store != null) {
			try {
				// Any exception from building or starting the intent is swallowed, so the caller
				// never sees a failed launch.
				activity.startActivity(store.createIntent(SongInfoResult.create(info)));
			} catch (Exception e) { }
		}
	}
	
	/**
	 * Attempt to show a preview player for store audio
	 * @return true if the preview was shown
	 */
	public boolean showPreview(String artist, String album, String song, String lyricsUrl) {
		if (store != null) {
			try {
				// Returns true only if show completes without throwing; any exception gives false.
				MediaStorePreviewActivity.show(activity.getViewPagerManager(),
						SearchRequestResult.create(artist, song, album), lyricsUrl, R.style.Theme_Dialog_light);
				return true;
			} catch (Exception e) { }
		}
		return false;
	}
	
	/**
	 * Attempts to preview a song.
	 *
	 * First, check to see if the song is in the phone library. If it is, we'll play the song.
	 * If it's not there, but we have a store, we'll show the preview
	 *
	 * @param song A song model object
	 * @param lyricsUrl A URL to a file with the song's lyrics
	 */
	public void previewSong(Song song, String lyricsUrl) {
		// song must be non-null, since toContextSong is called before any null check.
		previewContextSong(song.toContextSong(), lyricsUrl);
	}
	
	/**
	 * Attempts to preview a song.
	 *
	 * First, check to see if the song is in the phone library. If it is, we'll play the song.
	 * If it's not there, but we have a store, we'll show the preview
	 *
	 * @param song A ContextSong model object
	 * @param lyricsUrl A URL to a file with the song's lyrics
	 */
	public void previewContextSong(ContextSong song, String lyricsUrl) {
		// A null song does nothing.
		if (song != null) {
			int id = MediaStoreQueries.findSongId(
					activity.getApplicationContext(), song.getTitle(),
					song.getArtist());
			// -1 means the title and artist pair was not found in the device library.
			if (id != -1) {
				// file is in the library, so play with player
				PlaybackController player = activity.createPlayerController();
				player.play(new int[] { id }, 0);
				player.showPlayer();
			} else if (store != null) {
				// The showPreview result is ignored here.
				showPreview(song.getArtist(), song.getAlbum(), song.getTitle(), lyricsUrl);
			}
		}
	}

}
