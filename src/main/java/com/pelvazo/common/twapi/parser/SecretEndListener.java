/*
 * Stores the secret element text of a credentials response as the last name of the ProfileNames
 * inside the parser's ApiResult.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.EndTextElementListener;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.model.ProfileNames;

final class SecretEndListener implements EndTextElementListener
{
	final CredentialsParser parser;

	SecretEndListener(CredentialsParser parser) {
		this.parser = parser;
	}

	@Override
	public void end(String body)
	{
		((ProfileNames) ((ApiResult) parser.getResult()).getData()).setLastName(body);
	}
}
