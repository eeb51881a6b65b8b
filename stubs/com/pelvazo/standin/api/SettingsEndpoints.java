/*
 * Stand-in for the app's API server: the settings and infrastructure endpoints (crash reports
 * from CrashReportService, the A/B experiment weights of ExperimentFetchTask, the Telstra music
 * feed of RssFeed, the install trackers InstallReferrerTask tells); weights and feed loaded at
 * start from experiments.tsv and music_feed.tsv of the data folder.
 */
package com.pelvazo.standin.api;

import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.lyricplayer.android.test.ABExperimentName;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * experiments.tsv: experiment name, publication date (yyyy-MM-dd), group name, weight; one row a
 * group. music_feed.tsv: title, path of the item's page, path of its thumbnail (both under the
 * stand-in's base; the thumbnail is served from the picture file of that path in the data
 * folder, music/). Crash reports the app sends are kept with the Store they came to.
 */
public final class SettingsEndpoints implements Area {

	/** A crash report as CrashReportService sends it. */
	public static final class CrashReport {
		public final String subject;
		public final String message;
		public final String app;
		public final String device;

		CrashReport(String subject, String message, String app, String device) {
			this.subject = subject;
			this.message = message;
			this.app = app;
			this.device = device;
		}
	}

	/** What this area keeps for one Store: loaded data and the reports received. */
	private static final class State {
		final List<String[]> experiments;
		final List<String[]> feed;
		final List<CrashReport> reports = new ArrayList<CrashReport>();
		final List<String> installs = new ArrayList<String>();

		State(File dir) {
			experiments = rows(new File(dir, "experiments.tsv"));
			feed = rows(new File(dir, "music_feed.tsv"));
		}
	}

	private static final Map<Store, State> states = new WeakHashMap<Store, State>();

	@Override
	public void register(ApiStandIn server) {
		server.add(ApiUrls.submitErrorUrl, this::submitError);
		for (ABExperimentName name : ABExperimentName.values()) {
			server.add(ApiUrls.experimentsUrl + name + ".xml", this::experiment);
		}
		server.add(ApiUrls.bigPondMusicFeedUrl, this::musicFeed);
		for (String[] row : rows(new File(dataDir(), "music_feed.tsv"))) {
			if (row.length > 2 && !row[2].isEmpty()) {
				server.add(row[2], this::thumbnail);
			}
		}
		server.add(ApiUrls.mobclixReceiverUrl, this::installTracker);
		server.add(ApiUrls.mkhojTrackerUrl, this::installTracker);
	}

	/** The crash reports the running stand-in received since its last reset, oldest first. */
	public static List<CrashReport> crashReports() {
		State state = state(ApiStandIn.store());
		synchronized (state) {
			return new ArrayList<CrashReport>(state.reports);
		}
	}

	/**
	 * The install reports the trackers received since the last reset, oldest first: the tracker's
	 * path and query, e.g. "track-m.mobclix.com/ads/receiver.php?referrer=..&package=..".
	 */
	public static List<String> installReports() {
		State state = state(ApiStandIn.store());
		synchronized (state) {
			return new ArrayList<String>(state.installs);
		}
	}

	/** An ad network's install tracker: the report is kept, the reply is empty. */
	private Reply installTracker(Request request, Store store) {
		State state = state(store);
		synchronized (state) {
			state.installs.add(request.path() + "?" + request.uri().getRawQuery());
		}
		return Reply.text(200, "");
	}

	/** submitError.php, form fields subject, message, app, device; a report without text gets 400. */
	private Reply submitError(Request request, Store store) {
		String message = request.param("message");
		if (message == null || message.isEmpty()) {
			return Reply.text(400, "no report");
		}
		State state = state(store);
		synchronized (state) {
			state.reports.add(new CrashReport(request.param("subject"), message, request.param("app"), request.param("device")));
		}
		return Reply.xml(new Xml("response").attr("success", "true"));
	}

	/**
	 * distributions/smpa/NAME.xml: groups date="yyyy-MM-dd", a group element per group with its
	 * name attribute and its weight as text; an experiment without rows gets 404.
	 */
	private Reply experiment(Request request, Store store) {
		String path = request.path();
		String name = path.substring(path.lastIndexOf('/') + 1, path.length() - ".xml".length());
		Xml xml = null;
		for (String[] row : state(store).experiments) {
			if (row.length >= 4 && row[0].equals(name)) {
				if (xml == null) {
					xml = new Xml("groups").attr("date", row[1]);
				}
				xml.open("group").attr("name", row[2]).text(row[3]).close();
			}
		}
		return xml == null ? Reply.text(404, "no experiment " + name) : Reply.xml(xml);
	}

	/** redirect?target=music-feed: an RSS 2.0 channel whose items have title, link and media:thumbnail. */
	private Reply musicFeed(Request request, Store store) {
		if (!"music-feed".equals(request.param("target"))) {
			return Reply.text(404, "no target " + request.param("target"));
		}
		String base = "http://" + request.host() + "/";
		Xml xml = new Xml("rss").attr("version", "2.0").attr("xmlns:media", "http://search.yahoo.com/mrss/").open("channel")
				.leaf("title", "Music");
		for (String[] row : state(store).feed) {
			xml.open("item").leaf("title", row[0]).leaf("link", base + row[1]);
			if (row.length > 2 && !row[2].isEmpty()) {
				xml.open("media:thumbnail").attr("url", base + row[2]).close();
			}
			xml.close();
		}
		return Reply.xml(xml);
	}

	/** A feed item's thumbnail: the picture file its path names in the data folder, 404 when there is none. */
	private Reply thumbnail(Request request, Store store) throws IOException {
		File file = new File(dataDir(), request.path());
		if (!file.isFile()) {
			return Reply.text(404, "no picture " + request.path());
		}
		return Reply.bytes(200, file.getName().endsWith(".png") ? "image/png" : "image/jpeg", Files.readAllBytes(file.toPath()));
	}

	private static State state(Store store) {
		synchronized (states) {
			State state = states.get(store);
			if (state == null) {
				state = new State(dataDir());
				states.put(store, state);
			}
			return state;
		}
	}

	/** The data folder, found as ApiStandIn finds it. */
	private static File dataDir() {
		String dir = System.getProperty(ApiStandIn.DATA_PROPERTY);
		if (dir != null) {
			return new File(dir);
		}
		for (File d = new File(System.getProperty("user.dir")).getAbsoluteFile(); d != null; d = d.getParentFile()) {
			File candidate = new File(d, "stubs/apistandin-data");
			if (candidate.isDirectory()) {
				return candidate;
			}
		}
		return new File("stubs/apistandin-data");
	}

	private static List<String[]> rows(File file) {
		try {
			return Store.rows(file);
		} catch (IOException e) {
			throw new IllegalStateException("API stand-in: can not read " + file, e);
		}
	}
}
