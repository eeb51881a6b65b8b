package com.pelvazo.lyricplayer.android.community;

import android.sax.StartElementListener;

import com.pelvazo.lyricplayer.android.search.LyricsSearchActivity.SearchRequest;

import org.xml.sax.Attributes;

/// Parse the "totalResults" attribute of the root XML element
final class TotalResultsListener implements StartElementListener
{
	final SongResultsParser parser;
	/**
	 * Constructor.
	 */
	TotalResultsListener(final SongResultsParser parser) {
		this.parser = parser;
	}
	
	/*
		 * (non-Javadoc)
		 * @see android.sax.StartElementListener#start(org.xml.sax.Attributes)
		 */
	@Override
	public final void start(final Attributes attributes)
	{
		// Get the current state and update that.
		final SearchRequest searchItem = parser.results.request;
		
		// getValue returns null when the attribute is absent; parseInt then throws, and the
		// request is marked not fetched.
		final String totalResultsString = attributes.getValue("totalResults");
		
		// There are more results if the total count is greater than the end of the current page.
		try
		{
			// With offset 1 and limit 20 the page ends at 40, so a totalResults of 41 means more
			// pages. 1L makes the product a long.
			searchItem.setFetched(Integer.parseInt(totalResultsString) > (searchItem.getOffset() + 1L) * searchItem.getLimit());
		}
		catch(final NumberFormatException nfe)
		{
			searchItem.setFetched(false);
		}
	}
}
