/*
 * Replaces the controller's playlist with a new SongIdPlaylist built from the given ids. It then
 * plays from startIndex, or clears the playlist when the result holds no songs.
 */
package com.pelvazo.common.media;

final class ReplaceSongIdsTask implements Runnable
{
	final MPDController controller;
	final int[] ids;
	final int startIndex;
	final int flags;
	
	ReplaceSongIdsTask(final MPDController controller, int[] ids, int startIndex)
	{
		this.controller = controller;
		this.ids = ids;
		this.startIndex = startIndex;
		// flags is always 0 and is passed to playSongPosition as its second argument.
		this.flags = 0;
	}
	
	@Override
	public void run()
	{
		// The old playlist is replaced before the ids are set, so even an empty id array leaves
		// the previous playlist gone.
		controller.setPlaylist((AbstractSongPlaylist) new SongIdPlaylist());
		((SongIdPlaylist)controller.playlist).setSongIds(AbstractSongPlaylist.removeAt(ids));
		
		// an empty playlist is cleared
		
		if (controller.playlist.getSize() <= 0)
		{
			controller.setPlaylist((AbstractSongPlaylist) null);
		}
		else
		{
			// A negative startIndex falls back to 0; e.g. -1 starts at the first song.
			controller.playlist.setCurrentIndex(startIndex >= 0 ? startIndex : 0);
			controller.playSongPosition(controller.playlist.getCurrentIndex(), flags);
		}
	}
}
