/*
 * Fetches one page of the event feed as a GET, parsed by NewsFeedParser into a list of Base
 * entries for the callback. The page window lives in the start and limit fields, which
 * configureParams reads. setRange must therefore run before the request is built, or both values
 * stay 0.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW.REQUEST_TYPE;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.XmlNetworkTask;
import com.pelvazo.common.twapi.model.NewsFeedResponse.Base;
import com.pelvazo.common.twapi.parser.NewsFeedParser;

import java.util.ArrayList;
import java.util.Locale;

public final class NewsFeedTask extends XmlNetworkTask<ArrayList<Base>>
{
	private int start;
	private int limit;
	
	public NewsFeedTask(ResultCallback<ArrayList<Base>> callback, PelvaZoProtocol protocol)
	{
		super(callback, protocol);
	}
	
	public final void setRange(int start, int limit)
	{
		this.start = start;
		this.limit = limit;
	}
	
	@Override
	protected final void configureParams(SignedRequest sr)
	{
		sr.addParam("start", start);
		sr.addParam("limit", limit);
		// Read when the parameters are built, not at construction, in Locale's toString form such
		// as en_US.
		sr.addParam("ll", Locale.getDefault().toString());
		sr.addParam("ver", "2");
	}

	@Override
	protected final String getMethodName()
	{
		return ApiUrls.eventFeedUrl;
	}
	
	@Override
	protected final REQUEST_TYPE getRequestType()
	{
		return REQUEST_TYPE.GET;
	}

	@Override
	protected final ResultParser<ArrayList<Base>> createParser()
	{
		return new NewsFeedParser();
	}
}
