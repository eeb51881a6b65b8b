package com.pelvazo.lyricplayer.android.test;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps fetched experiment results and sends impression and conversion events to analytics.
 */
public final class ABExperimentManager {  
	
	private PelvaZoAnalytics analytics;

	private SharedPreferences prefs;
	private Context context;
	
	ExperimentFetchTask fetchTask;
	Map<String, ExperimentResult> results;

	public ABExperimentManager(Context context, PelvaZoAnalytics analytics) {
		this.analytics = analytics;
		this.context = context;
		results = new Hashtable<String, ExperimentResult>();
	}

	public final void clear() {		
		SharedPreferences.Editor e = getPrefs().edit();
		// Removes every key in the ab_test file, so stored choices and dates are gone and the next
		// fetch picks again.
		Iterator<String> i = getPrefs().getAll().keySet().iterator();
		while (i.hasNext())
			e.remove(i.next());
		e.commit();
		results.clear();
	}

	/**
	 * Fetches the weights of every experiment in the background; each experiment keeps its stored
	 * group until the server publishes newer weights. A fetch already running is left to finish.
	 */
	public final void fetchExperiments() {
		if (fetchTask == null) {
			fetchTask = new ExperimentFetchTask(this, analytics, getPrefs());
			fetchTask.execute();
		}
	}

	/**
	 * The group this device is in, from the last fetch or else as stored; null before any.
	 */
	public final String getGroup(ABExperimentName experimentName) {
		ExperimentResult result = results.get(experimentName.getValue());
		return result != null ? result.value : getPrefs().getString(experimentName + "value", null);
	}

	public final void logConversion(String conversionName, String experimentName) {
		analytics.trackEvent(conversionName, "conversion", experimentName, 0L);
	}

	public final void logImpression(ABExperimentName experimentName) {
		// Logs only once a group has been stored; the key is the experiment value plus "value".
		String value = getPrefs().getString(experimentName + "value", null);
		if (value != null)
			analytics.trackEvent(experimentName.getValue(), "impression", value, 0L);
	}

	public final void cancel() {
		if (fetchTask != null) {
			fetchTask.cancel();
			fetchTask = null;
		}
	}

	private SharedPreferences getPrefs() {
		// Opened lazily on first use.
		if (prefs == null)
			prefs = context.getSharedPreferences("ab_test", Context.MODE_PRIVATE);
		return prefs;
	}
	
}
