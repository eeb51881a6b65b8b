/*
 * Runs syncProviders on the first SocialProvidersRequest passed to execute and returns its
 * friend-list result, or null if it throws. The social contacts URL serves as the analytics name.
 */
package com.pelvazo.common.twapi;

import com.pelvazo.common.twapi.model.FriendListResponse;
import com.pelvazo.common.twapi.request.SocialProvidersRequest;

public class RequestTask extends
		ApiAsyncTask {
	
	public RequestTask(PelvaZoProtocol service) {
			super(service);
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return executeRequest((SocialProvidersRequest[]) params);
	}

	private ApiResult<FriendListResponse> executeRequest(
			SocialProvidersRequest... req) {
		ApiResult<FriendListResponse> ret = null;
		try {
			ret = req[0].syncProviders();
		} catch (Exception e) {
		}
		return ret;
	}
	
	@Override
	protected final String getAnalyticsName() {
		return ApiUrls.socialContactsUrl;
	}
}
