/*
 * Parses the total_shares text of a listener profile into the profile's rank.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;
import android.text.TextUtils;

import com.pelvazo.common.model.ListenerProfileInfo;

final class TotalSharesEndListener implements EndTextElementListener
{
	final ListenerProfileParser parser;

	TotalSharesEndListener(ListenerProfileParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		try
		{
			// Empty or null text is skipped and a non-numeric value is caught, so both leave the
			// rank unchanged. For example, "8" sets 8.
			if (!TextUtils.isEmpty(body))
			{
				((ListenerProfileInfo) parser.getData()).setRank(Integer.parseInt(body));
			}
		} catch(NumberFormatException e)
		{
		}
	}
}
