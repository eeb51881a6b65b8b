/*
 * Holds an OAuth token key and secret; the no-argument form holds empty strings and stands for no
 * token.
 */
package com.pelvazo.common.oauth;

public final class OAuthToken 
{
	private String key;
	private String secret;
	
	public OAuthToken()
	{
		key = "";
		secret = "";
	}
	
	public OAuthToken(String key, String secret)
	{
		this.key = key;
		this.secret = secret;
	}
	
	public final String getKey()
	{
		return key;
	}
	public final String getSecret()
	{
		return secret;
	}
}
