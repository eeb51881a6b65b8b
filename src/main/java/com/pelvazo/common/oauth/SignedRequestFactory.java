/*
 * Creates OAuth-signed GET and POST requests from a fixed consumer token and the current access
 * token held by OAuthRequestFactory. The access key and secret are read together while holding
 * this object's lock, the one setToken takes, so each request is signed with one consistent pair.
 * GET requests and POST requests with form pairs are always signed. A POST without form pairs is
 * signed only when both the token and the secret are non-empty.
 */
package com.pelvazo.common.oauth;

import com.pelvazo.common.StringUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public abstract class SignedRequestFactory extends OAuthRequestFactory 
{
    protected final OAuthToken consumerToken;
    
    protected final String userAgent;

    public SignedRequestFactory(TokenStorage tokenStorage, OAuthToken consumerToken, String userAgent) 
    {
        super(tokenStorage);
        this.consumerToken = consumerToken;
        this.userAgent = userAgent;
    }

    @Override
    public final HttpGet createGetRequest(final String url) 
    {
        OAuthHttpGet conn = new OAuthHttpGet(url);

        final String token, tokenSecret;
        synchronized(this)
        {
        	token = getToken();
        	tokenSecret = getTokenSecret();
        }
        
        conn.signRequest(consumerToken.getKey(), consumerToken.getSecret(), token, tokenSecret);

        return conn;
    }
    
    @Override
    public final HttpPost createPostRequest(String url, List list) {
        return createOAuthPostWithForm(url, list);
    }


    private OAuthPostRequest createOAuthPost(String url)
    {
    	synchronized(this)
    	{
    		OAuthPostRequest request=new OAuthPostRequest(url, userAgent);
    		
    		String token, tokenSecret;
            // A thread may re-enter a lock it already holds in Java, so this nested block does not
            // wait.
            synchronized(this)
    		{
    			token = getToken();
                tokenSecret = getTokenSecret();
    		}

    		// With no access token yet, the request carries only the User-Agent header and no
    		// Authorization header.
    		if (StringUtils.isNotEmpty(token) && StringUtils.isNotEmpty(tokenSecret))
    			request.sign(consumerToken.getKey(), consumerToken.getSecret(), token, tokenSecret);
    		return request;
    	}
    }

    private OAuthPostRequest createOAuthPostWithForm(String url, List<NameValuePair> nameValues)
    {
        synchronized(this)
        {
        	OAuthPostRequest request=new OAuthPostRequest(url, userAgent);
            if (nameValues != null && !nameValues.isEmpty())
            {
                try {
                    // The form pairs become both the body and, through setFormParams, part of the
                    // signature base string; if either step throws, the request is still signed
                    // without them.
                    request.setEntity(new UrlEncodedFormEntity(nameValues, "UTF-8"));
                    request.setFormParams(nameValues);
                } catch (UnsupportedEncodingException e) {
                }
                String token, tokenSecret;

                synchronized(this)
                {
                    token = getToken();
                    tokenSecret = getTokenSecret();
                }

                request.sign(consumerToken.getKey(), consumerToken.getSecret(), token, tokenSecret);
            } else
                request = createOAuthPost(url);
            return request;
        }
    }

}
