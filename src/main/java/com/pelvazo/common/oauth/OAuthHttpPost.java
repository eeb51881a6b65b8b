/*
 * Declares the steps of building an OAuth-signed POST request; each returns the request so calls
 * can be chained, and OAuthPostRequest implements them.
 */
package com.pelvazo.common.oauth;

import org.apache.http.client.methods.HttpPost;

public abstract class OAuthHttpPost extends HttpPost {

	public OAuthHttpPost(String url) {
		super(url);
	}

	public abstract OAuthHttpPost addToken(String token);

	public abstract OAuthHttpPost addNonce();

	public abstract OAuthHttpPost addVersion();

	public abstract OAuthHttpPost addSignatureMethod();

	public abstract OAuthHttpPost addSignature(String consumerSecret, String tokenSecret);

	public abstract OAuthHttpPost addConsumerKey(String consumerKey);

	public abstract OAuthHttpPost setFormContentType();

	public abstract OAuthHttpPost buildHeader();
	
}
