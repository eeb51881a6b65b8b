/*
 * Copies the text of the uuid element under the profile root into the user id of the
 * ListenerProfileInfo held as the parser's data.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.model.ListenerProfileInfo;

final class ProfileUuidEndListener implements EndTextElementListener
{
	final ListenerProfileParser parser;

	ProfileUuidEndListener(ListenerProfileParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		((ListenerProfileInfo) parser.getData()).setUserId(body);
	}
}
