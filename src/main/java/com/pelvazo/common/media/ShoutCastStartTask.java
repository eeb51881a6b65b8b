/*
 * Switches a playing or buffering controller over to its ShoutCast station. It reports the current
 * song as finished and resets the status. It then builds a Song from the station and the
 * now-playing title and reports that song as playing.
 */
package com.pelvazo.common.media;

import com.pelvazo.common.model.Song;

public final class ShoutCastStartTask implements Runnable{
	private MPDController c;
	
	public ShoutCastStartTask(MPDController c) {
		this.c = c;
	}
	
	public final void run() {
		MPDStatus s = this.c.getStatus();
		if((s.status == MPDStatus.STATUS.BUFFERING
				|| s.status == MPDStatus.STATUS.PLAYING)
				&& this.c.getShoutCastStation() != null) {
			s.status = MPDStatus.STATUS.SONG_FINISHED;
			this.c.notifyStatusChanged();
			// Read before reset so that the new song can carry it in flags.
			int currentSourceType = s.sourceType;
			s.reset();
			this.c.setMode(MPDStatus.MODE.SHOUTCAST);
			Song song = new Song();
			song.coverUrl = this.c.getShoutCastStation().name;
			song.metadata = this.c.getShoutCastStation().logoUrl;
			song.flags = currentSourceType;
			s.status = MPDStatus.STATUS.PLAYING;
			
			
			// Let's get some update song information
			String title = this.c.getNowPlayingTitle();
			if (title == null) title = "";
			
			song.path = "shoutcast://" + title;
			song.available = false;
			if (title.contains(" - ")) {
				String[] parts = title.split(" - ");
				// Needed because a title of exactly " - " splits into no parts. "Artist - Track"
				// gives artist "Artist" and title "Track".
				if (parts.length > 0) {
					song.artist = parts[0];
				}
				if (parts.length >= 2) {
					song.title = parts[1];
				}
			} else {
				song.artist = title;
				song.title = " ";
			}

			s.updateFrom(song);
			this.c.notifyStatusChanged();
		}
	}
}
