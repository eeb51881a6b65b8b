/*
 * Sets the verified flag of the listener profile from the is_muse element text.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.ListenerProfileInfo;

final class IsMuseEndListener implements EndTextElementListener
{
	final ListenerProfileParser parser;

	IsMuseEndListener(ListenerProfileParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		// Boolean.parseBoolean yields true only for "true", ignoring case, so values such as "1"
		// or an empty body leave the profile unverified.
		try
		{
			((ListenerProfileInfo) parser.getData()).setVerified(Boolean.parseBoolean(body));

		} catch (NumberFormatException ex)
		{
			((ListenerProfileInfo) parser.getData()).setVerified(false);
		}
	}
}
