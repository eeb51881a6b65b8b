package com.pelvazo.common.oauth;

/**
 * This interface defines the functions required for an application to provide back-end storage for OAuth tokens.
 * 
 */
public interface TokenStorage 
{
    /**
     * save a new token to (presumably) persistent storage.
     */
    public void save(OAuthToken token);

    /**
     * load a previously-saved token from storage.
     * @return The OAuthToken
     */
    public OAuthToken load();

}
