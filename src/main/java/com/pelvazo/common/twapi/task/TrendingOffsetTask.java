/*
 * Requests one page of the trending list as a signed GET to the trending URL, adding an item
 * offset to the shared trending parameters, and parses the reply with TrendingListParser.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.parser.TrendingListParser;
import com.pelvazo.common.twapi.model.TrendingResult;

/**
 * Fetch a chunk of trending songs from the trending list, starting at the page offset.
 */
public final class TrendingOffsetTask extends TrendingXMLTask
{
    public TrendingOffsetTask(ResultCallback<TrendingResult> resultTo, PelvaZoProtocol protocol)
    {
        super(resultTo, protocol);
    }

    @Override
    protected final void configureParams(SignedRequest req)
    {
        super.configureParams(req);
        // Offset counts items: page 3 with page size 20 gives 60, and with the default page size
        // of 0 it is always 0.
        req.addParam("offset", getPage() * getPageSize());
    }

    @Override
    protected final String getMethodName()
    {
        return ApiUrls.trendingUrl;
    }

    @Override
    protected final ResultParser<TrendingResult> createParser()
    {
        return new TrendingListParser();
    }
}
