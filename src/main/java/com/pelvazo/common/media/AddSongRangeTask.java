/*
 * Adds songs to the controller's playlist, then reports the change with the shuffle flag. Any
 * playlist that is not a SongIdPlaylist is replaced with an empty one first. Which add call runs
 * depends on which of the two counts is positive, or failing both, whether songId is.
 */
package com.pelvazo.common.media;

final class AddSongRangeTask implements Runnable
{
	final MPDController controller;
	final int firstCount;
	final int secondCount;
	final int flags;
	final int songId;
	final boolean shuffle;
	
	AddSongRangeTask(MPDController controller,
			int firstCount, int secondCount,
			int flags, int songId, boolean shuffle)
	{
		this.controller = controller;
		this.firstCount = firstCount;
		this.secondCount = secondCount;
		this.flags = flags;
		this.songId = songId;
		this.shuffle = shuffle;
	}
	
	@Override
	public final void run()
	{
		// The casts below need a SongIdPlaylist, so any other playlist type is discarded here
		// along with its contents.
		if (!(controller.playlist instanceof SongIdPlaylist))
		{
			controller.setPlaylist((AbstractSongPlaylist) new SongIdPlaylist());
		}
		
		// Note the argument order: secondCount goes before firstCount, and zero is passed for a
		// count that is not positive. For example, firstCount 5 and secondCount 0 call
		// addSongs(context, 0, 5, flags). When neither count nor songId is positive nothing is
		// added, but the change is still announced.
		if (this.firstCount > 0 && this.secondCount > 0)
			((SongIdPlaylist)controller.playlist).addSongs(controller.context, this.secondCount, this.firstCount, this.flags);
		else if (this.firstCount > 0)
			((SongIdPlaylist)controller.playlist).addSongs(controller.context, 0, this.firstCount, this.flags);
		else if (this.secondCount > 0)			
			((SongIdPlaylist)controller.playlist).addSongs(controller.context, this.secondCount, 0, this.flags);
		else if (this.songId > 0)
			((SongIdPlaylist)controller.playlist).addSong(controller.context, this.songId, this.flags);
		
		controller.handlePlaylistChanged(shuffle);
	}
}
