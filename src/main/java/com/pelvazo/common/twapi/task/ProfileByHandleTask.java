/*
 * Checks a handle with a GET call to the check-handle method, sending the handle given at
 * construction, and parses the reply with AvailableParser into a FlagHolder for the callback.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW.REQUEST_TYPE;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.XmlNetworkTask;
import com.pelvazo.common.twapi.model.FlagHolder;
import com.pelvazo.common.twapi.parser.AvailableParser;

public final class ProfileByHandleTask extends XmlNetworkTask<FlagHolder>
{
    private String handle;

    public ProfileByHandleTask(ResultCallback<FlagHolder> resultCallback, PelvaZoProtocol session, String handle)
    {
        super(resultCallback, session);
        // The handle is fixed for the task's lifetime, and a null handle is passed on to addParam
        // unchanged.
        this.handle = handle;
    }

    @Override
    protected final ResultParser<FlagHolder> createParser()
    {
        // The parser yields a FlagHolder rather than a Boolean, so callers read the outcome from
        // that holder.
        return new AvailableParser();
    }

    @Override
    protected final void configureParams(SignedRequest request)
    {
        request.addParam("handle", handle);
    }

    @Override
    protected final String getMethodName()
    {
        return ApiUrls.checkHandleUrl;
    }

    @Override
    protected final REQUEST_TYPE getRequestType()
    {
        return REQUEST_TYPE.GET;
    }
}
