/*
 * Empty interface; OAuthRequestFactory exposes an instance through getAccount.
 */
package com.pelvazo.common.oauth;

public interface OAuthAccount 
{
}
