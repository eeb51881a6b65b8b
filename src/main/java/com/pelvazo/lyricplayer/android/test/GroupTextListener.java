/*
 * Builds one ExperimentGroup per group element. Start names it from the name attribute, and end
 * parses the text, for example "0.25", as its weight and then appends the group to
 * result.distributions in document order.
 */
package com.pelvazo.lyricplayer.android.test;

import android.sax.TextElementListener;

import org.xml.sax.Attributes;

final class GroupTextListener implements TextElementListener {

	GroupTextListener(ExperimentFetchTask fetchTask, ExperimentResult result) {
		this.fetchTask = fetchTask;
		this.result = result;
	}
	
	final ExperimentFetchTask fetchTask;
	
	final ExperimentResult result;
	
	private ExperimentGroup group;
	
	@Override
	public final void end(String body) {
		group.setWeight(Float.parseFloat(body));
		result.distributions.add(group);
	}

	@Override
	public final void start(Attributes attributes) {
		group = new ExperimentGroup(attributes.getValue("name"));
	}

}
