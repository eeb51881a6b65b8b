/*
 * Sends push settings in the background: doInBackground passes its requests to pushSettings, which
 * runs only the first one's updateSettings and returns its standard result.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.request.PushSettingsRequest;

public class PushSettingsTask extends ApiAsyncTask {
	
	@Override
	protected final Object doInBackground(Object[] requests) {
		return pushSettings((PushSettingsRequest[]) requests);
	}

	public PushSettingsTask(PelvaZoProtocol session) {
		super(session);
	}
	
	private ApiStdResult pushSettings(PushSettingsRequest... requests) {
		ApiStdResult ret = null;
		// An empty array throws here, before the try block, so that case does not become a null
		// result.
		PushSettingsRequest request = requests[0];
		
		try {
			ret = (ApiStdResult) request.updateSettings();
		} catch (Exception e) {
			// a failed request yields a null result
		}
		
		return ret;
	}

	@Override
	protected final String getAnalyticsName() {
		return ApiUrls.pushSettingsUrl;
	}

}
