/*
 * Builds a signed GET to the all-songbox URL from a last-seen marker, a limit and the session
 * uuid, and parses the reply with SongDetailsParser, which is given the same uuid. The marker and
 * limit come from setters and are read only when configureParams runs, so they must be set before
 * the request is built.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.XmlNetworkTask;
import com.pelvazo.common.twapi.model.SongboxPage;
import com.pelvazo.common.twapi.parser.SongDetailsParser;

/**
 * Fetches a limited batch of songbox entries for the current user.
 */
public final class LastSeenUsersTask extends XmlNetworkTask<SongboxPage>
{
    /**
     * Null until setLastSeen is called.
     */
    private String lastSeen;
    /**
     * Defaults to 0 and is then sent as "0" if setLimit is never called.
     */
    private int limit;

    public LastSeenUsersTask(ResultCallback<SongboxPage> resultTo, PelvaZoProtocol protocol)
    {
        super(resultTo, protocol);
    }

    public final void setLimit(int limit)
    {
        this.limit = limit;
    }

    public final void setLastSeen(long lastSeen)
    {
        // Stored as decimal text, e.g. 42 becomes "42".
        this.lastSeen = Long.toString(lastSeen);
    }

    @Override
    protected final String getMethodName()
    {
        return ApiUrls.allSongboxUrl;
    }

    @Override
    protected final void configureParams(SignedRequest req)
    {
        req.addParam("last_seen", lastSeen);
        req.addParam("uuid", getSession().getUuid());
        req.addParam("limit", Integer.toString(limit));
    }

    @Override
    protected final AbstractNetworkTaskTW.REQUEST_TYPE getRequestType()
    {
        return AbstractNetworkTaskTW.REQUEST_TYPE.GET;
    }

    @Override
    protected final ResultParser<SongboxPage> createParser()
    {
        return new SongDetailsParser(getSession().getUuid());
    }
}
