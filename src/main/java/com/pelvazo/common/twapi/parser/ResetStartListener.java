package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class ResetStartListener implements StartElementListener
{
	final SongDetailsParser parser;

	ResetStartListener(SongDetailsParser parser) {
		this.parser = parser;
	}

	@Override
	public void start(Attributes attributes)
	{
		// Restarts the line count when this element opens, before any of its lines are read.
		parser.pendingCount = 0;
	}
}
