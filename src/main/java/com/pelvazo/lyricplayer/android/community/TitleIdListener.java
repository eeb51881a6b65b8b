package com.pelvazo.lyricplayer.android.community;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

// Store the attribute of the title tag (globalId)
final class TitleIdListener implements StartElementListener
{
	final SongResultsParser parser;
	/**
	 * Constructor.
	 */
	TitleIdListener(final SongResultsParser parser) {
		this.parser = parser;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.sax.StartElementListener#start(org.xml.sax.Attributes)
	 */
	@Override
	public final void start(final Attributes attributes)
	{
		// Null when the title tag has no id. It is set at the tag's start, before the text
		// listener runs.
		this.parser.titleId = attributes.getValue("id");
	}
}
