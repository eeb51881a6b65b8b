/*
 * Appends a LyricLine for each non-blank line element, using the timing stored when that element
 * started.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.twapi.model.LyricLine;

final class LyricLineListener implements EndTextElementListener {

	final LyricParser owner;
	
	LyricLineListener(LyricParser owner) {
		this.owner = owner;
	}
	
	public final void end(String body) {
		if (body != null && body.trim().length() > 0) {
			body = body.replace("\\", "");
			// The index is lines.size() before the add, so kept lines are numbered 0, 1, 2 with no
			// gaps for skipped blank ones.
			owner.lines.add(new LyricLine(owner.lines.size(), owner.timing, body));
		}
	}
}
