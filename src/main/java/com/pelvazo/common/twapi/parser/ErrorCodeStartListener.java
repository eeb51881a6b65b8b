/*
 * Records the code attribute of the response's error element as the parser's errorCode, which
 * stays null when no error element appears.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class ErrorCodeStartListener implements StartElementListener{
	final LoginResponseParser owner;

	ErrorCodeStartListener(LoginResponseParser responseparser)
	{
		owner = responseparser;
	}

	public final void start(Attributes attributes)
	{
		owner.errorCode = attributes.getValue("code");
	}
}
