/*
 * Requests one page of the latest list as a signed GET to the photo-stream URL, adding a start
 * index and an optional latest marker to the shared trending parameters, and parses the reply with
 * ItemListParser.
 */
package com.pelvazo.common.twapi.task;

import android.text.TextUtils;

import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.parser.ItemListParser;
import com.pelvazo.common.twapi.model.TrendingResult;

/**
 * Fetch a chunk of trending songs from the latest list
 */
public final class TrendingLatestTask extends TrendingXMLTask
{
    public TrendingLatestTask(ResultCallback<TrendingResult> resultTo, PelvaZoProtocol protocol)
    {
        super(resultTo, protocol);
    }

    @Override
    protected final void configureParams(SignedRequest req)
    {
        // The base parameters go in first; this override only adds to them.
        super.configureParams(req);
        // Start is an item index, not a page number: page 2 with page size 25 gives 50.
        req.addParam("start", getPage() * getPageSize());

        String latest = getLatest();
        // TextUtils.isEmpty treats null and "" alike, so the marker goes out only when setLatest
        // supplied some text.
        if (!TextUtils.isEmpty(latest)) {
            req.addParam("latest", latest);
        }
    }

    @Override
    protected final String getMethodName()
    {
        return ApiUrls.photoStreamUrl;
    }

    @Override
    protected final ResultParser<TrendingResult> createParser()
    {
        return new ItemListParser();
    }
}
