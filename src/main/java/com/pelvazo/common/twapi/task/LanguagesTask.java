/*
 * Fetches the list of supported languages with a GET call that sends no parameters, and turns the
 * reply into Language objects through LanguageParser, for the callback given to the constructor.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW.REQUEST_TYPE;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.XmlNetworkTask;
import com.pelvazo.common.twapi.model.Language;
import com.pelvazo.common.twapi.parser.LanguageParser;

import java.util.ArrayList;

public final class LanguagesTask extends XmlNetworkTask<ArrayList<Language>> {
	
	public LanguagesTask(ResultCallback<ArrayList<Language>> resultCallback,
			PelvaZoProtocol session) {
		super(resultCallback, session);
	}
	
	@Override
	protected final void configureParams(SignedRequest request) {
		//no params is needed
	}

	@Override
	protected final String getMethodName() {
		return ApiUrls.getSupportedLanguagesUrl;
	}

	@Override
	protected final REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.GET;
	}

	@Override
	protected final ResultParser<ArrayList<Language>> createParser() {
		// LanguageParser comes from the shared parser package, unlike the parsers that sit beside
		// these tasks.
		return new LanguageParser();
	}

}
