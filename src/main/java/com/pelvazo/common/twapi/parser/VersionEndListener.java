/*
 * Parses the version element's text as an int into the first value of the IntPair result;
 * non-numeric text is ignored and leaves that value unchanged.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.twapi.model.IntPair;

final class VersionEndListener implements EndTextElementListener {

	final VersionParser owner;
	
	VersionEndListener(VersionParser owner) {
		this.owner = owner;
	}
	
	public final void end(String body) {
		try {
			final int v = Integer.valueOf(body);
			IntPair ip = ((IntPair)owner.getData());
			ip.setFirst(v);
		} catch (NumberFormatException ex) {}
	}

}
