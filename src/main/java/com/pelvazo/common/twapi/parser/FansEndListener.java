/*
 * Parses the fans text of a listener profile into the profile's song count. Non-integer text
 * stores 0, so "42" gives 42 and "" gives 0.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.ListenerProfileInfo;

final class FansEndListener implements EndTextElementListener
{
	final ListenerProfileParser parser;

	FansEndListener(ListenerProfileParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		try
		{
			((ListenerProfileInfo) parser.getData()).setSongCount(Integer.parseInt(body));

		} catch (NumberFormatException ex)
		{
			((ListenerProfileInfo) parser.getData()).setSongCount(0);
		}
	}
}
