/*
 * Follows or unfollows one user through a signed GET to the following URL, with the reply parsed
 * by ApiStdResultParser into a Void result. The action and the target uuid are fixed at
 * construction, while the current user's uuid is read from the session each time the request is
 * built.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW;
import com.pelvazo.common.twapi.ApiStdResultParser;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.XmlNetworkTask;

/**
 * Perform a follow or unfollow request for the specified user
 */
public final class FollowUnfollowTask extends XmlNetworkTask<Void>
{
    private FollowUnfollowTask.Action action;
    private String followUuid;

    public FollowUnfollowTask(FollowUnfollowTask.Action action, String followUuid,
            PelvaZoProtocol protocol, ResultCallback<Void> resultTo)
    {
        super(resultTo, protocol);
        this.action = action;
        this.followUuid = followUuid;
    }

    @Override
    protected final String getMethodName()
    {
        return ApiUrls.followingUrl;
    }

    @Override
    protected final ResultParser<Void> createParser()
    {
        return new ApiStdResultParser();
    }

    @Override
    protected final void configureParams(SignedRequest req)
    {
        // FOLLOW maps to "set"; UNFOLLOW, and also a null action, map to "delete", because equals
        // is called on the constant rather than on the field.
        req.addParam("type", FollowUnfollowTask.Action.FOLLOW.equals(action) ? "set" : "delete");
        req.addParam("uuid", getSession().getUuid());
        req.addParam("follow_uuid", followUuid);
    }

    @Override
    protected final AbstractNetworkTaskTW.REQUEST_TYPE getRequestType()
    {
        return AbstractNetworkTaskTW.REQUEST_TYPE.GET;
    }

/**
 * Picks the "type" value sent; only FOLLOW is tested by name.
 */
public enum Action
{
    FOLLOW, UNFOLLOW
}
}
