/*
 * Parses the group_id text as an int into the second value of the IntPair result, which
 * VersionEndListener complements with the first; non-numeric text leaves it unchanged.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.twapi.model.IntPair;

final class GroupIdEndListener implements EndTextElementListener {

	final VersionParser owner;
	
	GroupIdEndListener(VersionParser owner) {
		this.owner = owner;
	}
	
	public final void end(String body) {
		try {
			final int v = Integer.valueOf(body);
			IntPair ip = ((IntPair)owner.getData());
			ip.setSecond(v);
		} catch (NumberFormatException ex) {}
	}

}
