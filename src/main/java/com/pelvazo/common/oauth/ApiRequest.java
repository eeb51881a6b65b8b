package com.pelvazo.common.oauth;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * The access token request of OAuthTokenFetcher: the user is named in form parameters, which the
 * signature covers once addTrailingParams has put them in the body.
 */
final class ApiRequest extends OAuthPostRequest
{
    private final List<NameValuePair> params = new ArrayList<NameValuePair>();

    ApiRequest(String url, String userAgent) {
        super(url, userAgent);
    }

    /** The uuid of a known user, sent instead of id and profile. */
    final void addUrlParam(String uuid) {
        params.add(new BasicNameValuePair("tw_uuid", uuid));
    }

    /** The e-mail the user logs in with. */
    final void addIdParam(String id) {
        params.add(new BasicNameValuePair("x_auth_username", id));
    }

    /** The password that goes with the e-mail. */
    final void addProfileParam(String profile) {
        params.add(new BasicNameValuePair("x_auth_password", profile));
    }

    final void addLeadingParams() {
        params.add(new BasicNameValuePair("x_auth_mode", "client_auth"));
    }

    final void addTrailingParams() {
        try {
            setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
        }
        setFormParams(params);
    }
}
