/*
 * Appends song ids to the controller's id playlist and announces the change; when the play bit in
 * flags is set, it then plays from the index that addSongIds returns.
 */
package com.pelvazo.common.media;

final class AddSongIdsTask implements Runnable
{
	final MPDController controller;
	final Integer[] ids;
	final boolean autoPlay;
	final int flags;
		
	AddSongIdsTask(final MPDController controller, final Integer[] songIds, int flags, boolean autoPlay)
	{
		this.controller = controller;
		this.ids = songIds;
		this.flags = flags;
		this.autoPlay = autoPlay;
	}
	
	@Override
	public final void run()
	{
		int index = ((SongIdPlaylist)controller.playlist).addSongIds(ids, flags);
		
		// Bit 0x100 of flags requests playback; e.g. flags 0x101 plays and 0x001 does not.
		boolean doPlay = (flags & 0x100) != 0;
		
		// The value passed is true only when autoPlay is set and bit 0x100 is clear; with the bit
		// set, playSongAt below starts playback instead.
		controller.handlePlaylistChanged(!autoPlay || doPlay ? false : true);
		
		if (doPlay)
			controller.playSongAt(index, 0, false);
	}
}
