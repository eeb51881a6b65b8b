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
		// Clears the parser state when this element opens, before any of its children are read.
		parser.reset();
	}
}
