/*
 * Fetches each experiment's XML file of weighted groups, picks or restores this device's group,
 * and merges the results into ABExperimentManager. GroupStartListener and GroupTextListener fill
 * one ExperimentResult per experiment while parsing, and fetchExperiment compares its date with
 * the stored one to decide whether to draw a new group. onPostExecute clears the manager's
 * fetchTask so that another fetch can start.
 */
package com.pelvazo.lyricplayer.android.test;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.task.AsyncTaskBase;
import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.lyricplayer.android.crash.CrashReporter;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

import java.net.HttpURLConnection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

@SuppressLint("SimpleDateFormat")
final class ExperimentFetchTask extends AsyncTaskBase {

	private ABExperimentManager manager;
	private PelvaZoAnalytics analytics;
	private SharedPreferences prefs;
	
	ExperimentFetchTask(ABExperimentManager manager, PelvaZoAnalytics analytics, SharedPreferences prefs) {
		this.manager = manager;
		this.analytics = analytics;
		this.prefs = prefs;
	}

	@Override
	@SuppressWarnings("unchecked")
	protected final void onPostExecute(Object response) {
		Hashtable<String, ExperimentResult> results = (Hashtable<String, ExperimentResult>) response;
		if (!isCancelled()) {
			StringBuilder sb = new StringBuilder();
			Set<Entry<String,ExperimentResult>> entries = results.entrySet();
			Iterator<Entry<String,ExperimentResult>> iter = entries.iterator();
			while (iter.hasNext()) {
				Entry<String,ExperimentResult> e = iter.next();
				sb.append(e.getKey());
				sb.append(":");
				sb.append(e.getValue().value);
				sb.append(",");
			}
			// Dimension 2 gets each experiment as key:value; for example, one result placeholder
			// -> B gives "placeholder:B,".
			analytics.setCustomDimension(2, sb.toString());
			manager.results.putAll(results);
			manager.fetchTask = null;
		}
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		ABExperimentName[] values = ABExperimentName.values();
		Hashtable<String, ExperimentResult> rs = new Hashtable<String, ExperimentResult>();
		for (ABExperimentName v : values) {
			if (isCancelled()) {
				// A cancel in the middle of the loop returns null instead of a partial map, and
				// onPostExecute only reads the map when the task was not cancelled.
				rs = null;
				break;
			}
			ExperimentResult r = fetchExperiment(v);
			if (r != null)
				rs.put(v.getValue(), r);
		}
		return rs;
	}

	private ExperimentResult fetchExperiment(ABExperimentName name) {
		HttpResponse response = null;
		// Preference keys use the experiment's value as a prefix, for example "placeholdervalue"
		// and "placeholderdate". A missing date reads as 0.
		long date = prefs.getLong(name + "date", 0l);
		ExperimentResult r = new ExperimentResult(name);
		HttpGet request = new HttpGet(ApiUrls.experimentsUrl + name + ".xml");
		try {
			response = HttpUtils.getClient().execute(request);
			if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
				RootElement root = new RootElement("", "groups");
				root.setStartElementListener(new GroupStartListener(this, r));
				Element group = root.getChild("group");

				group.setTextElementListener(new GroupTextListener(this, r));

				System.setProperty("org.xml.sax.driver", "org.xmlpull.v1.sax2.Driver");
				XMLReader parser = XMLReaderFactory.createXMLReader();
				parser.setContentHandler(root.getContentHandler());
				parser.parse(new InputSource((response.getEntity().getContent())));
			}
			// A group is drawn again only when the file's date is later than the stored date,
			// which holds the time of the last draw. With no file date, r.date stays 0 and the
			// stored group is kept.
			if (date < r.date) {
				r.value = pickGroup(r.distributions);
				prefs.edit()
					.putString(name + "value", r.value)
					.putLong(name + "date", System.currentTimeMillis())
					.commit();
				if (name.isEnabled())
					manager.logImpression(name);
			} else {
				r.value = prefs.getString(name + "value", null);
				// When no group has been stored yet, one is drawn but not saved.
				if (r.value == null)
					r.value = pickGroup(r.distributions);
			}
			return r;
		} catch (Exception e) {
			// Any failure, including a parse error, is reported and yields null for this
			// experiment, so it is left out of the map.
			CrashReporter.report(e);
			return null;
		} finally {
			HttpUtils.releaseResponse(response);
		}
	}

	// weighted random choice over the groups
	private String pickGroup(List<ExperimentGroup> groups) {
		// Walks the groups, adding weights while the running sum is at most f. With weights 0.5
		// and 0.5, f = 0.3 stops after the first group and returns it, while f = 0.7 reaches the
		// second.
		float f = new Random().nextFloat();
		float s = 0.0f;
		ExperimentGroup ret = null;
		for (ExperimentGroup e : groups) {
			if (s <= f) {
				s += e.getWeight();
				ret = e;
			} else {
				break;
			}
		}
		return ret.getName();
	}
	
}
