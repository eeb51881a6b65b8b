/*
 * Rebuilds the controller's playlist from a media-store query and starts playback. run first
 * cancels pending messages and tears down the current playlist. If the controller is ready, it
 * queries either recent tracks or tracks by key and loads the ids into a new SongIdPlaylist. The
 * start index comes from position, then songId, then the first song. An empty result leaves no
 * playlist and resets the shared status instead of playing.
 */
package com.pelvazo.common.media;

import android.database.Cursor;

import com.pelvazo.common.cache.CursorUtils;

final class PlaylistLoader implements Runnable
{
	final MPDController controller;
	
	final boolean startPlaying;
	final int playlistType;
	final String playlistName;
	final int rangeStart;
	final int rangeEnd;
	final int position;
	final int songId;
	final int offset;
	
	PlaylistLoader(final MPDController controller, final boolean startPlaying, int playlistType, 
			String playlistName, int rangeStart, int rangeEnd, int position, int songId)
	{
		this.controller = controller;
		this.startPlaying = startPlaying;
		this.playlistType = playlistType;
		this.playlistName = playlistName;
		this.rangeStart = rangeStart;
		this.rangeEnd = rangeEnd;
		this.position = position;
		this.songId = songId;
		this.offset = 0;
	}
	
	@Override
	public final void run()
	{
		controller.cancelPendingMessages();
		
		// startPlaying sets the controller's shuffle flag here and the new playlist's shuffle flag
		// below.
		controller.shuffle = startPlaying;

		// drop the current playlist before the new one is opened
		controller.detachListener();
		controller.stopPlayback();
		controller.setPlaylist((AbstractSongPlaylist) null);
		controller.resetState();
		
		if (controller.isReady())
		{
			final Cursor c;
						
			// A playlistType equal to MPDController.defaultColor selects recent tracks; any other
			// value is passed with the range as the key type.
			if (playlistType == MPDController.defaultColor)
			{
				c = MediaStoreQueries.queryRecentTracks(controller.context,
						playlistName);
			}
			else
			{
				c = MediaStoreQueries.queryTracksByKey(controller.context,
						rangeStart, rangeEnd, playlistType,
						playlistName);
			}
			
			// The cursor is closed only after its ids are copied out; a null cursor is not closed.
			int[] songIds = CursorUtils.cursorToIntArray(c);
			if (c != null)
				c.close();
						
			new StringBuilder("Closed playlist and got ").append(songIds != null ? songIds.length : 0).append(" songs.");

			controller.setPlaylist((AbstractSongPlaylist) new SongIdPlaylist());				
			controller.playlist.setShuffle(startPlaying);

			// load playlist
			if (songIds != null)
			{
				((SongIdPlaylist)controller.playlist).setSongIds(AbstractSongPlaylist.removeAt(songIds));
			}
			
			// only a positive playlist type is bound to the playlist
			if (playlistType > 0)
			{
				controller.playlist.setBoundId(playlistType);
			}
			
			// When nothing was loaded, the controller ends up with no playlist, and the reset
			// status is announced.
			if (controller.playlist.getSize() <= 0)
			{
				controller.setPlaylist((AbstractSongPlaylist)null);
				MPDController.currentStatus.reset();
				controller.notifyStatusChanged();
			}
			else
			{				
				// set the current song
				if (position >=0 )
				{				
					// we have a literal position to set
					controller.playlist.setCurrentIndex(position);
				}
				else if (songId > 0)
				{
					// we have a song id now find it's index in the playlist
					int[] indices = controller.playlist.indicesOfId(Integer.valueOf(songId));
					// An unknown songId falls back to index 0; e.g. songId 7 found at indices [3,
					// 9] starts at 3.
					int pos = (indices.length > 0 ? indices[0] : 0);
					controller.playlist.setCurrentIndex(pos);
				}
				else
				{
					controller.playlist.first();
				}
				
				// offset is always 0 here, so playback starts from the beginning of the chosen
				// song.
				controller.playSongPosition(controller.playlist.getCurrentIndex(), offset);
			}
		}
	}
}
