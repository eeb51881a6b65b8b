/*
 * At each line element's start, reads its timing attribute into the owner's timing, decoded when
 * LyricParser.reverseTiming is true; a missing or non-numeric attribute gives -1.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class LyricTimingListener implements StartElementListener {

	final LyricParser owner;
	
	LyricTimingListener(LyricParser owner) {
		this.owner = owner;
	}
	
	public final void start(Attributes attributes) {
		try {
			long newTiming = Long.parseLong(attributes.getValue("timing"));
			owner.timing = LyricParser.reverseTiming ? 
					LyricParser.decodeTiming(newTiming) : newTiming;
		} catch (NumberFormatException exc) {
			owner.timing = -1;
		}
	}
}
