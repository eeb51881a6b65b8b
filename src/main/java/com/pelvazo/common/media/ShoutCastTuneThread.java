/*
 * Resolves a ShoutCast station's stream URL on its own thread and hands the outcome to the
 * controller's handler. On success it posts a TuneSuccessTask with the URL, which may be null; if
 * prepareTune or the lookup throws, it posts a TuneFailureTask with the exception.
 */
package com.pelvazo.common.media;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.model.ShoutCastStation;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Locale;

public final class ShoutCastTuneThread extends Thread {
	MPDController controller;
	ShoutCastStation station;
	int port;

	public ShoutCastTuneThread(MPDController controller, ShoutCastStation station, int port) {
		this.controller = controller;
		this.station = station;
		this.port = port;
	}

	public final void run() {
		try {
			ShoutCastStation station = this.station;
			this.controller.prepareTune();
			int port = this.port;
			String url = this.resolveStreamUrl(station);
			this.controller.getHandler().post(new TuneSuccessTask(this, url));
		} catch (final Exception e) {
			this.controller.getHandler().post(new TuneFailureTask(this, e));
		}
	}

	private String resolveStreamUrl(ShoutCastStation station)
			throws CommunicationException {
		String streamUrl = null;
		// A URL already stored in logoUrl is reused without reading the playlist again.
		if (station.logoUrl != null) {
			streamUrl = station.logoUrl;
		} else {
			new StringBuilder("Tuning into: ").append(station.url);
			if (station.url != null) {
				InputStream is = null;
				try {
					// Strings starting with "http" are fetched over HTTP; anything else is opened
					// as a local file path.
					if (station.url.startsWith("http")) {
						URL url = new URL(station.url);
						is = HttpUtils.openStream(url.toString(), null);
					} else {
						is = new FileInputStream(station.url);
					}

					String contents = StringUtils.readStream(is);
					String[] lines = contents.split("\n");
					for (String line : lines) {
						// Siphon off the actual streaming url
						if (line.toLowerCase(Locale.US).startsWith("file")
								&& line.indexOf("=") >= 0) {
							String[] keyValue = line.split("=", 2);
							station.logoUrl = keyValue[1];
							streamUrl = station.logoUrl;
							break;
						}
					}
				} catch (Exception e) {
					throw new CommunicationException(e);
				} finally {
					if (is != null) {
						try {
							is.close();
						} catch (IOException e) {
							// Ignore
						}
					}
				}
			}
		}

		// Null when station.url is null or no matching line exists; TuneSuccessTask then reports a
		// communications error.
		return streamUrl;
	}
}
