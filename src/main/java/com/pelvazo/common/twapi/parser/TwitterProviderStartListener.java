/*
 * Marks the twitter element as the current provider for the nested gigya listener and lists it as
 * unauthorized only when auth is exactly "false"; currentProvider is not reset when the element
 * ends.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.StartElementListener;

import org.xml.sax.Attributes;

final class TwitterProviderStartListener implements StartElementListener
{
	final LoginResponseParser owner;

	TwitterProviderStartListener(LoginResponseParser responseparser)
	{
		owner = responseparser;
	}

	public final void start(Attributes attributes)
	{
		owner.currentProvider = "twitter";
		boolean unauthorized = "false".equals(attributes.getValue("auth"));
		if (unauthorized) {
		    owner.unauthorizedProviders.add(owner.currentProvider);
		}
	}
}
