/*
 * Sends a GET to the merge-users URL carrying the given from value and a useOldUserInfo flag set
 * to true. ApiStdResultParser handles the reply, which yields no value since the result type is
 * Void.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW.REQUEST_TYPE;
import com.pelvazo.common.twapi.ApiStdResultParser;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.XmlNetworkTask;

public final class OldUserInfoTask extends XmlNetworkTask<Void>
{
	private final String from;
	
	public OldUserInfoTask(ResultCallback<Void> callback, PelvaZoProtocol protocol, String from)
	{
		// Unlike the lyric and feed tasks, this passes true as the base constructor's extra
		// argument.
		super(callback, protocol, true);
		this.from = from;
	}

	@Override
	protected final ResultParser<Void> createParser()
	{
		return new ApiStdResultParser();
	}

	@Override
	protected final void configureParams(SignedRequest sr)
	{
		sr.addParam("from", this.from);
		sr.addParam("useOldUserInfo", "true");
	}
	
	@Override
	protected final String getMethodName()
	{
		return ApiUrls.mergeUsersUrl;
	}

	@Override
	protected final REQUEST_TYPE getRequestType()
	{
		return REQUEST_TYPE.GET;
	}
}
