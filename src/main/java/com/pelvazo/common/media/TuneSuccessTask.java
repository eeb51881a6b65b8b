/*
 * Starts playback of a resolved ShoutCast stream through a local proxy URL, or reports a
 * communications error when no stream URL was found.
 */
package com.pelvazo.common.media;

import com.pelvazo.common.model.Song;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class TuneSuccessTask implements Runnable {

	final ShoutCastTuneThread tuner;

	final String url;

	TuneSuccessTask(ShoutCastTuneThread tuner, String url) {
		this.tuner = tuner;
		this.url = url;
	}

	public final void run() {
		if (this.url == null) {
			this.tuner.controller.getStatus().status = MPDStatus.STATUS.COMMUNICATIONS_ERROR;
			this.tuner.controller.notifyStatusChanged();
			this.tuner.controller.postStatusChange(MPDStatus.STATUS.COMMUNICATIONS_ERROR);
			return;
		}

		Song s = new Song();
		s.coverUrl = this.tuner.station.name;
		s.metadata = this.url;
		try {
			s.path = "http://127.0.0.1:" + this.tuner.port + "/url="
					+ URLEncoder.encode(s.metadata, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Can't happen
		}

		s.flags = 18;
		s.available = false;

		this.tuner.controller.playSong(s, 0, false, false, true);
	}
}
