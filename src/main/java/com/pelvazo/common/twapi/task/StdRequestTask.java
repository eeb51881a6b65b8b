/*
 * Sends one share through ShareRequest for the key given at construction, with the session uuid as
 * the sharing user, and returns the resulting ApiStdResult. doInBackground ignores its arguments.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.request.ShareRequest;

/**
 * Sends a share request for the given key on behalf of the current user.
 */
public class StdRequestTask extends ApiAsyncTask
{
    private String key;

    public StdRequestTask(PelvaZoProtocol protocol, String key)
    {
        super(protocol);
        this.key = key;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        return sendShare();
    }

    /**
     * A fresh ShareRequest is built per call; any exception yields null, so callers get no error
     * detail, unlike RequestExecTask's getError.
     */
    private ApiStdResult sendShare()
    {
        ShareRequest req = new ShareRequest(getSession());
        try {
            return req.sendShare(getSession().getUuid(), key);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected final String getAnalyticsName()
    {
        return ApiUrls.reShareUrl;
    }
}
