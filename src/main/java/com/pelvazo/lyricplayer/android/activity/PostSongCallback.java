/*
 * Queued with the playback helper when the visible screen cannot supply a song; once the service
 * is ready it turns the current status into a Song and opens a PostFragment without lyric text.
 */
package com.pelvazo.lyricplayer.android.activity;

import android.os.RemoteException;

import com.pelvazo.common.model.Song;
import com.pelvazo.lyricplayer.android.community.external.PostFragment;
import com.pelvazo.lyricplayer.android.service.IPlayerService;

final class PostSongCallback implements ServiceListener{

	final ActionBarMenuHandler owner;
	
	PostSongCallback(ActionBarMenuHandler owner) {
		this.owner = owner;
	}
	
	public final void onServiceReady(IPlayerService service) {
		// A RemoteException from the status call skips the post screen entirely.
		try {
            final Song song = service.getStatus().toSong();
            PostFragment postFragment = new PostFragment();
            postFragment.setSongArgs(song, null);
            owner.activity.getViewPagerManager().showFragment(postFragment);
        } catch (RemoteException e) {
            // do nothing
        }
	}
}
