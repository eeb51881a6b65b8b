/*
 * Sends the stored token, secret and user id together with the session uuid as a signed GET to the
 * settings URL, and parses the reply into ProfileNames with CredentialsParser. These values are
 * set only in the constructors, so they stay as constructed for the life of the task.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.XmlNetworkTask;
import com.pelvazo.common.twapi.model.ProfileNames;
import com.pelvazo.common.twapi.parser.CredentialsParser;

public final class OAuthLoginTask extends XmlNetworkTask<ProfileNames>
{
    /**
     * The single string argument is stored as userId; token and secret stay null.
     */
    public OAuthLoginTask(ResultCallback<ProfileNames> resultTo, PelvaZoProtocol protocol, String secret)
    {
        super(resultTo, protocol);
        this.userId = secret;
        this.token = null;
        this.secret = null;

    }

    /**
     * Leaves token, secret and userId null.
     */
    public OAuthLoginTask(ResultCallback<ProfileNames> resultTo, PelvaZoProtocol protocol)
    {
        super(resultTo, protocol);
    }

    @Override
    protected final String getMethodName()
    {
        return ApiUrls.tumblrSettingsUrl;
    }

    @Override
    protected final ResultParser<ProfileNames> createParser()
    {
        return new CredentialsParser();
    }

    @Override
    protected final void configureParams(SignedRequest req)
    {
        // All four values are added on every request, including any that are null.
        req.addParam("token", token);
        req.addParam("secret", secret);
        req.addParam("userid", userId);
        req.addParam("uuid", this.getSession().getUuid());
    }

    @Override
    protected final AbstractNetworkTaskTW.REQUEST_TYPE getRequestType()
    {
        return AbstractNetworkTaskTW.REQUEST_TYPE.GET;
    }

    /**
     * Declared after the methods but with no initializers, so the values assigned in the
     * constructors are kept.
     */
    private String token;
    private String secret;
    private String userId;
}
