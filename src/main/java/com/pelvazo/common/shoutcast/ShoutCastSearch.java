package com.pelvazo.common.shoutcast;

import android.net.Uri;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.text.TextUtils;

import com.pelvazo.common.model.ShoutCastStation;
import com.pelvazo.common.xml.XmlLoader;

import java.util.ArrayList;

import org.xml.sax.Attributes;

/**
 * Looks up stations in the SHOUTcast directory (its legacy XML API): the Top 500, the stations of a
 * genre, or the stations matching a search text. A station's url is its tune-in playlist (.pls),
 * under the base the directory's reply names.
 */
public final class ShoutCastSearch {

	/** The directory's API, and the host its tune-in playlists are on. */
	public static String apiBaseUrl = "http://api.shoutcast.com/legacy/";
	public static String tuneInBaseUrl = "http://yp.shoutcast.com";
	public static String genreListUrl = apiBaseUrl + "genrelist?k=YOUR_SHOUTCAST_API_KEY";

	String tuneInBase;

	/**
	 * "Top500" as genre gives the most listened stations, another genre that genre's stations, no
	 * genre the stations matching query. A limit of 0 leaves the count to the directory.
	 */
	public ArrayList<ShoutCastStation> searchStations(String genre, String query, int limit) throws Exception {
		Uri.Builder url;
		if ("Top500".equals(genre)) {
			url = Uri.parse(apiBaseUrl + "Top500").buildUpon();
		} else if (!TextUtils.isEmpty(genre)) {
			url = Uri.parse(apiBaseUrl + "genresearch").buildUpon().appendQueryParameter("genre", genre);
		} else {
			url = Uri.parse(apiBaseUrl + "stationsearch").buildUpon().appendQueryParameter("search", query);
		}
		url.appendQueryParameter("k", "YOUR_SHOUTCAST_API_KEY");
		if (limit > 0) {
			url.appendQueryParameter("limit", Integer.toString(limit));
		}

		final ArrayList<ShoutCastStation> stations = new ArrayList<ShoutCastStation>();
		RootElement root = new RootElement("stationlist");
		root.getChild("tunein").setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				tuneInBase = tuneInBaseUrl + attributes.getValue("base");
			}
		});
		root.getChild("station").setStartElementListener(new StartElementListener() {
			@Override
			public void start(Attributes attributes) {
				stations.add(new ShoutCastStation(attributes, tuneInBase));
			}
		});
		XmlLoader.parse(url.build().toString(), root, null);
		return stations;
	}
}
