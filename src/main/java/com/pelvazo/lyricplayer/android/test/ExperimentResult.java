/*
 * Per-experiment fetch state: date is the file's date in milliseconds or 0, value is the chosen
 * group, and distributions lists the groups in file order.
 */
package com.pelvazo.lyricplayer.android.test;

import java.util.ArrayList;
import java.util.List;

public final class ExperimentResult {
	
	public ExperimentResult(ABExperimentName name) {
		experiment = name;
		distributions = new ArrayList<ExperimentGroup>();
	}
	
	long date;
	String value = null;
	ABExperimentName experiment;
	List<ExperimentGroup> distributions;
	
}
