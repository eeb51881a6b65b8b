/*
 * Asks the ad service whether the session's user is a paid user, using a GET call that carries the
 * session uuid and version. PaidUserParser turns the reply into a Boolean that is false unless the
 * server returns "true".
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW.REQUEST_TYPE;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.XmlNetworkTask;

public final class PaidUserTask extends XmlNetworkTask<Boolean>
{
    public PaidUserTask(ResultCallback<Boolean> resultCallback, PelvaZoProtocol session)
    {
        super(resultCallback, session);
    }

    @Override
    protected final void configureParams(SignedRequest request)
    {
        PelvaZoProtocol session = getSession();
        // Both values are read from the session each time the request is configured; they are not
        // stored on the task.
        request.addParam("uuid", session.getUuid());
        request.addParam("ver", session.getVersion());
    }

    @Override
    protected final String getMethodName()
    {
        return ApiUrls.adServiceUrl;
    }

    @Override
    protected final REQUEST_TYPE getRequestType()
    {
        return REQUEST_TYPE.GET;
    }

    @Override
	protected final ResultParser<Boolean> createParser()
    {
        return new PaidUserParser(this);
    }
}
