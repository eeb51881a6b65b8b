/*
 * Holds the current OAuth token and ties it to a TokenStorage. The constructor loads it, setToken
 * changes it only in memory, saveToken persists it, and clearToken resets it to empty strings and
 * persists that. Subclasses build the signed requests.
 */
package com.pelvazo.common.oauth;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public abstract class OAuthRequestFactory 
{
    private TokenStorage tokenStorage;

    private OAuthToken token;
    
    private OAuthAccount account = null;

    public OAuthRequestFactory(TokenStorage tokenStorage) 
    {
        this.tokenStorage = tokenStorage;
        // Overwritten at once by loadToken.
        token = new OAuthToken();
        loadToken();
    }

    private synchronized void loadToken()
    {
        token = tokenStorage.load();
    }
    
    protected final OAuthAccount getAccount() {
        return account;
    }

    public final String getToken() {
        return token.getKey();
    }

    public final String getTokenSecret() {
        return token.getSecret();
    }

    public final boolean saveToken()
    {
        tokenStorage.save(token);
        return true;
    }

    public final void clearToken() 
    {
        token = new OAuthToken();
        tokenStorage.save(token);
    }

    public final synchronized void setToken(String token, String tokenSecret) 
    {
        // Locks this, as the token reads in SignedRequestFactory do, so no request is signed with
        // a key from one token and a secret from another.
        this.token = new OAuthToken(token, tokenSecret);
    }

    /**
     * Creates a signed GET request.
     *
     * @param url
     */
    public abstract HttpGet createGetRequest(final String url);

    public abstract HttpPost createPostRequest(String url, List<NameValuePair> formParams);
  
    
}
