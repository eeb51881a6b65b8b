/*
 * On the groups root element, parses the date attribute as yyyy-MM-dd in the default time zone
 * into result.date in milliseconds. An unparseable date is reported and leaves result.date at 0,
 * so fetchExperiment keeps the stored group.
 */
package com.pelvazo.lyricplayer.android.test;

import android.sax.StartElementListener;

import com.pelvazo.lyricplayer.android.crash.CrashReporter;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;

final class GroupStartListener implements StartElementListener {

	GroupStartListener(ExperimentFetchTask fetchTask, ExperimentResult result) {
		this.fetchTask = fetchTask;
		this.result = result;
	}
	
	final ExperimentFetchTask fetchTask;
	
	final ExperimentResult result;

	@Override
	public final void start(Attributes attributes) {
		String date = attributes.getValue("date");
		try {
			result.date = new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
		} catch (ParseException pe) {
			CrashReporter.report(pe);
		}
		
	}
	
}
