/*
 * Parses the muses text of a listener profile into the profile's following count. Non-integer text
 * stores 0, so "15" gives 15 and "n/a" gives 0.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.ListenerProfileInfo;

final class MusesEndListener implements EndTextElementListener
{
	final ListenerProfileParser parser;

	MusesEndListener(ListenerProfileParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		try
		{
			((ListenerProfileInfo) parser.getData()).setFollowingCount(Integer.parseInt(body));

		} catch (NumberFormatException ex)
		{
			((ListenerProfileInfo) parser.getData()).setFollowingCount(0);
		}
	}
}
