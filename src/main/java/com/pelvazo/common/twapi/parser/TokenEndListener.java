/*
 * Stores the token element text of a credentials response as the first name of the ProfileNames
 * inside the parser's ApiResult.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.model.ProfileNames;

final class TokenEndListener implements EndTextElementListener
{
	final CredentialsParser parser;

	TokenEndListener(CredentialsParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		((ProfileNames) ((ApiResult) parser.getResult()).getData()).setFirstName(body);
	}
}
