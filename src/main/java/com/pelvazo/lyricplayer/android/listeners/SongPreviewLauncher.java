package com.pelvazo.lyricplayer.android.listeners;

import com.pelvazo.common.model.ContextSong;
import com.pelvazo.lyricplayer.android.MainTabbedActivity;
import com.pelvazo.lyricplayer.android.preferences.PreferenceTools.SongPreviewAppId;

/**
 * Opens song previews in a music store.
 */ 
public final class SongPreviewLauncher {
		
	private MainTabbedActivity activity;
	
	public SongPreviewLauncher(MainTabbedActivity activity) {
		this.activity = activity;
	}
	
	/**
	 * Previews a song in the store selected by the app id, with SEVEN_DIGITAL routed through the
	 * activity's store sync manager.
	 */
	public final boolean previewSongWith(SongPreviewAppId musicApp, ContextSong contextSong) {
		
		// An app id without a case leaves this false, telling the caller no preview was started.
		boolean succ = false;
		
		switch (musicApp) {
			
			case SEVEN_DIGITAL:
				
				// The caller_songbox label is passed with each preview started here.
				activity.getStoreSyncManager().previewContextSong(contextSong, "caller_songbox");
				
				succ = true;
				break;
		}
	
		return succ;
	}
	
	/**
	 * Opens the song in the default preview store.
	 */
	public final boolean previewSong(ContextSong contextSong) {
		return previewSongWith(SongPreviewAppId.SEVEN_DIGITAL, contextSong);
	}
}
