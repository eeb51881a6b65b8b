/*
 * Runs one FriendInviteRequest in the background and returns its ApiStdResult, catching any
 * failure and keeping it for getError. Every shown method that a subclass could reach is final, so
 * subclasses inherit this behavior unchanged.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.request.FriendInviteRequest;

/**
 * Generic task for doing a request to the server.
 */
public abstract class RequestExecTask extends ApiAsyncTask
{
    private Throwable error;
    private FriendInviteRequest request;

    public RequestExecTask(PelvaZoProtocol protocol)
    {
        super(protocol);
    }

    @Override
    protected final Object doInBackground(Object... args)
    {
        // The arguments must be a FriendInviteRequest[] at runtime; only the first element is
        // sent.
        return runRequest((FriendInviteRequest[]) args);
    }

    public final Throwable getError()
    {
        return this.error;
    }

    /**
     * On an exception the error is stored and an empty ApiStdResult is returned instead of null,
     * so callers check getError to tell failure from success.
     */
    private ApiStdResult runRequest(FriendInviteRequest... req)
    {
        try {
            this.request = req[0];
            return req[0].sendInvites();
        } catch (Exception e) {
            this.error = e;
            return new ApiStdResult();
        }
    }

    @Override
    protected final String getAnalyticsName()
    {
        return ApiUrls.socialInviteUrl;
    }
}
