/*
 * Requests one string from the API with a GET call to the new-unique-user-id method, sending no
 * extra parameters, and parses the reply with GetStringParser.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW.REQUEST_TYPE;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.XmlNetworkTask;

public final class GetStringTask extends XmlNetworkTask<String> {
	
	public GetStringTask(ResultCallback<String> resultCallback,
			PelvaZoProtocol session) {
		super(resultCallback, session);
	}
	
	@Override
	protected final void configureParams(SignedRequest request) {
		//no parameters necessary
	}

	@Override
	protected final String getMethodName() {
		return ApiUrls.getNewUniqueUserIdUrl;
	}

	@Override
	protected final REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.GET;
	}

	@Override
	protected final ResultParser<String> createParser() {
		// The parser keeps a reference to this task, and the string becomes the result data only
		// when the reply's success attribute is true.
		return new GetStringParser(this);
	}
	
}
