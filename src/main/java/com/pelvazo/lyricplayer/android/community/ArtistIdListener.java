package com.pelvazo.lyricplayer.android.community;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

// Store the attribute of the artist tag (globalId)
final class ArtistIdListener implements StartElementListener
{
	final SongResultsParser parser;
	/**
	 * Constructor.
	 */
	ArtistIdListener(final SongResultsParser parser) {
		this.parser = parser;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.sax.StartElementListener#start(org.xml.sax.Attributes)
	 */
	@Override
	public final void start(final Attributes attributes)
	{
		// Null when the artist tag has no id. It is set at the tag's start, before the text
		// listener runs.
		this.parser.artistId = attributes.getValue("id");
	}
}
