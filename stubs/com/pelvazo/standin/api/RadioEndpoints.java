/*
 * Stand-in for the SHOUTcast directory (its legacy XML API and tune-in playlists), its stations'
 * stream servers, and the app's top genres endpoint.
 */
package com.pelvazo.standin.api;

import com.pelvazo.common.shoutcast.ShoutCastSearch;
import com.pelvazo.common.twapi.ApiUrls;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Genres (getTopGenres.php as GenreParser reads it, the directory's genrelist), station lists
 * (stationlist/tunein and stationlist/station, as ShoutCastSearch reads them), a station's .pls
 * (ShoutCastTuneThread takes its File1 line) and the station's stream: MPEG audio frames at
 * 128 kbit/s in real time, with ICY metadata (icy-metaint) whose StreamTitle moves on to the
 * station's next title every so many seconds. A station that is not online answers 503.
 */
final class RadioEndpoints implements Area {

	/** Audio bytes between two metadata blocks. */
	static final int META_INT = 8192;
	/** The made-up host of the stations' stream servers. */
	static final String STREAM_URL = "http://stream.shoutcast.example/station/";
	/** A stream ends by itself after this long. */
	static final long STREAM_MAX_MS = 10 * 60 * 1000L;

	@Override
	public void register(ApiStandIn server) {
		server.add(ApiUrls.getTopGenresUrl, this::topGenres);
		server.add(ShoutCastSearch.genreListUrl, this::genreList);
		server.add(ShoutCastSearch.apiBaseUrl + "Top500", this::top500);
		server.add(ShoutCastSearch.apiBaseUrl + "genresearch", this::genreSearch);
		server.add(ShoutCastSearch.apiBaseUrl + "stationsearch", this::stationSearch);
		server.add(ShoutCastSearch.tuneInBaseUrl + "/sbin/tunein-station.pls", this::tuneIn);
		server.addPrefix(STREAM_URL, this::stream);
	}

	/** getTopGenres.php: response/genre@name, most listened first. */
	private Reply topGenres(Request request, Store store) {
		Xml xml = new Xml("response").attr("success", "true");
		for (String genre : store.media().topGenres()) {
			xml.open("genre").attr("name", genre).close();
		}
		return Reply.xml(xml);
	}

	/** legacy/genrelist?k=..: genrelist/genre@name. */
	private Reply genreList(Request request, Store store) {
		Xml xml = new Xml("genrelist");
		for (String genre : store.media().genres()) {
			xml.open("genre").attr("name", genre).close();
		}
		return Reply.xml(xml);
	}

	/** legacy/Top500?k=..&limit=..: the most listened stations. */
	private Reply top500(Request request, Store store) {
		return stationList(store.media().topStations(), request);
	}

	/** legacy/genresearch?genre=..&k=..&limit=.. */
	private Reply genreSearch(Request request, Store store) {
		return stationList(store.media().stationsOfGenre(request.param("genre")), request);
	}

	/** legacy/stationsearch?search=..&k=..&limit=.. */
	private Reply stationSearch(Request request, Store store) {
		return stationList(store.media().searchStations(request.param("search")), request);
	}

	private static Reply stationList(List<Media.Station> stations, Request request) {
		int limit = 0;
		try {
			limit = Integer.parseInt(request.param("limit"));
		} catch (NumberFormatException e) {
		}
		Xml xml = new Xml("stationlist");
		xml.open("tunein").attr("base", "/sbin/tunein-station.pls").attr("base-m3u", "/sbin/tunein-station.m3u").close();
		for (int i = 0; i < stations.size() && (limit <= 0 || i < limit); i++) {
			Media.Station station = stations.get(i);
			xml.open("station").attr("name", station.name).attr("mt", station.mimeType).attr("id", station.id)
					.attr("br", station.bitrate).attr("genre", station.genre)
					.attr("ct", station.titles.isEmpty() ? "" : station.titles.get(0)).attr("lc", station.listeners).close();
		}
		return Reply.xml(xml);
	}

	/** sbin/tunein-station.pls?id=..: the station's playlist, one entry: its stream. */
	private Reply tuneIn(Request request, Store store) {
		Media.Station station = null;
		try {
			station = store.media().station(Integer.parseInt(request.param("id")));
		} catch (NumberFormatException e) {
		}
		if (station == null) {
			return Reply.text(404, "no such station");
		}
		String pls = "[playlist]\nnumberofentries=1\nFile1=" + ApiStandIn.rewrite(STREAM_URL, ApiStandIn.baseUrl()) + station.id
				+ "\nTitle1=" + station.name + "\nLength1=-1\nVersion=2\n";
		return Reply.bytes(200, "audio/x-scpls", pls.getBytes(StandardCharsets.UTF_8));
	}

	/** station/<id>: the stream, with ICY metadata when the client asks for it (Icy-MetaData: 1). */
	private Reply stream(Request request, Store store) {
		String path = request.path();
		Media.Station station = null;
		try {
			station = store.media().station(Integer.parseInt(path.substring(path.lastIndexOf('/') + 1)));
		} catch (NumberFormatException e) {
		}
		if (station == null) {
			return Reply.text(404, "no such station");
		}
		if (!station.online) {
			return Reply.text(503, "station is off the air");
		}
		final Media.Station playing = station;
		final boolean metadata = "1".equals(request.header("Icy-MetaData"));
		Reply reply = Reply.stream(station.mimeType != null ? station.mimeType : "audio/mpeg", out -> play(playing, metadata, out))
				.header("icy-name", station.name).header("icy-genre", station.genre).header("icy-br", String.valueOf(station.bitrate));
		return metadata ? reply.header("icy-metaint", String.valueOf(META_INT)) : reply;
	}

	/** Writes frames in real time (after a first burst of 4 seconds), a metadata block every META_INT bytes. */
	static void play(Media.Station station, boolean metadata, OutputStream out) throws IOException {
		byte[] frames = MediaEndpoints.silentFrames(64);
		int bytesPerSecond = 128000 / 8;
		long start = System.currentTimeMillis();
		long sent = 0;
		int untilMeta = META_INT;
		String lastTitle = null;
		int offset = 0;
		while (System.currentTimeMillis() - start < STREAM_MAX_MS) {
			int n = Math.min(frames.length - offset, metadata ? untilMeta : frames.length - offset);
			out.write(frames, offset, n);
			offset = (offset + n) % frames.length;
			sent += n;
			if (metadata) {
				untilMeta -= n;
				if (untilMeta == 0) {
					String title = station.titles.isEmpty() ? "" : station.titles.get(
							(int) ((System.currentTimeMillis() - start) / 1000L / station.secondsPerTitle) % station.titles.size());
					writeMetadata(out, title.equals(lastTitle) ? null : title);
					lastTitle = title;
					untilMeta = META_INT;
				}
			}
			out.flush();
			long due = start + (sent - 4L * bytesPerSecond) * 1000L / bytesPerSecond;
			long wait = due - System.currentTimeMillis();
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					throw new IOException("stopped");
				}
			}
		}
	}

	/** One length byte (times 16), then StreamTitle='..'; padded with zeros; a null title sends length 0. */
	private static void writeMetadata(OutputStream out, String title) throws IOException {
		if (title == null) {
			out.write(0);
			return;
		}
		byte[] text = ("StreamTitle='" + title + "';").getBytes(StandardCharsets.UTF_8);
		int blocks = (text.length + 15) / 16;
		byte[] block = new byte[blocks * 16];
		System.arraycopy(text, 0, block, 0, text.length);
		out.write(blocks);
		out.write(block);
	}
}
