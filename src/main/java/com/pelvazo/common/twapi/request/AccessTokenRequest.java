package com.pelvazo.common.twapi.request;

import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.exception.OAuthTokenInvalidException;
import com.pelvazo.common.twapi.ApiRequest;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.ProfileNames;
import com.pelvazo.common.twapi.parser.CredentialsParser;

import java.io.IOException;

import org.xml.sax.SAXException;

public final class AccessTokenRequest extends ApiRequest<ProfileNames> {
    private String token;
    private String secret;
    /**
     * Nothing in this class assigns it, so the userid parameter carries null.
     */
    private String userId = null;

    /**
     * @param protocol The protocol to use for communication
     * @param token the token
     * @param secret the secret
     */
    public AccessTokenRequest(PelvaZoProtocol protocol, String token, String secret) {
        super(protocol);
        this.token = token;
        this.secret = secret;
    }

    /**
     * Sends the token and secret together with the uuid of the current session.
     * 
     * @return result
     * @throws IllegalStateException
     * @throws IOException
     * @throws CommunicationException
     * @throws SAXException
     * @throws OAuthTokenInvalidException
     */
    public final ApiResult<ProfileNames> fetchAccessToken() throws IllegalStateException,
            IOException, CommunicationException, SAXException, OAuthTokenInvalidException {
        // Token and secret are sent to the tumblrSettingsUrl endpoint.
        final String url = ApiUrls.tumblrSettingsUrl;
        SignedRequest request = newParams(url);
        request.addParam("token", token);
        request.addParam("secret", secret);
        request.addParam("userid", this.userId);
        // uuid comes from the current session, not from the caller.
        request.addParam("uuid", getSession().getUuid());
        // The whole result is returned so callers can check success and errorCode themselves.
        ApiResult<ProfileNames> result = this.execute(request, new CredentialsParser());
        new StringBuilder().append(result.success).append(" ").append(result.errorCode);
        return result;
    }
}
