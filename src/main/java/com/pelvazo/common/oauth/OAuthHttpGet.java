/*
 * Builds a GET request signed with OAuth 1.0 HMAC-SHA1. signRequest appends the protocol pairs in
 * a fixed order to a list the request owns. It hands that list, the URI and both secrets to
 * OAuthSigner, appends the returned signature, and then writes every pair into the Authorization
 * header.
 */
package com.pelvazo.common.oauth;

import com.pelvazo.common.Pair;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.methods.HttpGet;

public final class OAuthHttpGet extends HttpGet
{
	/**
	 * Pairs in insertion order; each signRequest call appends to it, so a second call on one
	 * request leaves duplicate keys.
	 */
	private List<Pair<String, String>> params;
	
	public OAuthHttpGet(String url)
	{
		super(url);
		this.params = new ArrayList<Pair<String, String>>();
	}
	
	public final OAuthHttpGet signRequest(String consumerToken, String consumerSecret, String token, String secret)
	{

		// Whole seconds since the epoch, e.g. 1500 ms gives "1".
		addParam("oauth_timestamp", Long.valueOf(System.currentTimeMillis() / 1000).toString());
		addParam("oauth_consumer_key", consumerToken);

		final SecureRandom random = new SecureRandom();
		// A fresh random 128-bit number printed in hex, so at most 32 digits.
		addParam("oauth_nonce", new BigInteger(128, random).toString(16));
		
		addParam("oauth_signature_method", "HMAC-SHA1");
		addParam("oauth_token", token);
		addParam("oauth_version", "1.0");
		
		// The list does not yet hold oauth_signature, so the signature covers every pair added
		// above.
		String baseString = OAuthSigner.computeSignature(consumerSecret, secret, getMethod(), getURI(), params);
		
		params.add(new Pair<String, String>("oauth_signature", baseString));

		buildAuthorizationHeader();
		return this;
	}
	
	private void addParam(String key, String val)
	{
		params.add(new Pair<String, String>(key, val));
	}
	
	private void buildAuthorizationHeader()
	{
		StringBuilder header = new StringBuilder();
		header.append("OAuth");
		
		for (Pair<String, String> param : params)
		{
			// Values go into the header unencoded; the scheme is followed by a space, then comma-separated pairs:
			// OAuth key="value",...
			header.append(header.length() == "OAuth".length() ? ' ' : ',').append(param.getKey()).append("=\"").append(param.getValue()).append("\"");
		}
		
		setHeader("Authorization", header.toString());
	}
}
