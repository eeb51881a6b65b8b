/*
 * Parses the total_plays text of a listener profile into the profile's follower count. Non-integer
 * text stores 0, so "230" gives 230 and "" gives 0.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.ListenerProfileInfo;

final class TotalPlaysEndListener implements EndTextElementListener
{
	final ListenerProfileParser parser;

	TotalPlaysEndListener(ListenerProfileParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		try
		{
			((ListenerProfileInfo) parser.getData()).setFollowerCount(Integer.parseInt(body));

		} catch (NumberFormatException ex)
		{
			((ListenerProfileInfo) parser.getData()).setFollowerCount(0);
		}
	}
}
