/*
 * Converts the songs to ids with SongIdPlaylist.toSongIds and passes them, with the given
 * position, to the controller's playSongIds, so playback takes the id-based path.
 */
package com.pelvazo.common.media;

import com.pelvazo.common.model.Song;

final class PlaySongsTask implements Runnable
{
	final MPDController controller;
	final Song[] songs;
	final int position;

	PlaySongsTask(final MPDController controller, final Song[] songs, final int position)
	{
		this.controller = controller;
		this.songs = songs;
		this.position = position;
	}
	
	@Override
	public final void run()
	{
		controller.playSongIds(SongIdPlaylist.toSongIds(songs), position);
	}
}
