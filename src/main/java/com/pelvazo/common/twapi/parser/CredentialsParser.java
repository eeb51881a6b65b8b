/*
 * Parses a credentials response into a ProfileNames wrapped in an ApiResult. Three child listeners
 * write the token, secret and userid texts into that object through getResult.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;

import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.model.ProfileNames;

/**
 * Parser for a credentials response (token, secret and user id).
 */
public final class CredentialsParser extends ResultParser
{
	/**
	 * The token, secret and user id listeners cast this ProfileNames back out of the result.
	 */
	@Override
	protected final Object createResult() {
		return new ApiResult<ProfileNames>(new ProfileNames());
	}

	@Override
	public final void bindElements(Element root)
	{
		// The base bindings run first, and the three child bindings below are added on top of
		// them.
		super.bindElements(root);

		root.getChild("token").setEndTextElementListener(new TokenEndListener(this));
		root.getChild("secret").setEndTextElementListener(new SecretEndListener(this));
		root.getChild("userid").setEndTextElementListener(new UserIdEndListener(this));
	}
}
