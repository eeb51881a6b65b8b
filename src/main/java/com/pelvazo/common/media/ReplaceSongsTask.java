package com.pelvazo.common.media;

import com.pelvazo.common.model.Song;

final class ReplaceSongsTask implements Runnable
{
	final MPDController controller;
	final Song[] songs;
	final int startIndex;
	final int flags;
	
	ReplaceSongsTask(MPDController controller, Song[] songs,
			int startIndex, int flags)
	{
		this.controller = controller;
		this.songs = songs;
		this.startIndex = startIndex;
		this.flags = flags;
	}
	
	@Override
	public final void run()
	{
		Integer[] songIds = SongIdPlaylist.toSongIds(this.songs);
		boolean hasInternetSongs = false;
		// Any id of 0 or less forces a SongPlaylist of the Song objects. Only all-positive ids use
		// the id-only list.
		for (Integer songId : songIds)
			if (songId <= 0) hasInternetSongs = true;
		
		if (hasInternetSongs)
		{
			// create song playlist as some of our ids aren't valid
			controller.setPlaylist((AbstractSongPlaylist) new SongPlaylist());
			((SongPlaylist)controller.playlist).setSongs(this.songs);
		}
		else
		{
			// locals only
			controller.setPlaylist((AbstractSongPlaylist) new SongIdPlaylist());
			((SongIdPlaylist)controller.playlist).setSongIds(SongIdPlaylist.toSongIds(this.songs));
		}

		// an empty playlist is cleared
		
		if (controller.playlist.getSize() <= 0)
		{
			controller.setPlaylist((AbstractSongPlaylist) null);
		}
		else
		{
			// A negative startIndex starts at the first song. flags go through to playSongPosition
			// unchanged.
			controller.playlist.setCurrentIndex(startIndex >= 0 ? startIndex : 0);
			controller.playSongPosition(controller.playlist.getCurrentIndex(), flags);
		}
	}
}
