/*
 * Fetches one page of a user's song history as HistoryResponse items. Page and limit come from the
 * constructor and source from setSource, which has to be called before the task runs.
 * doInBackground hands its strings to fetchUserItems, which signs the request, runs it on a fresh
 * HTTP client and parses the body with SongParser. Every failure inside the request ends in a null
 * return.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.oauth.OAuthTokenFetcher;
import com.pelvazo.common.http.HttpUtils;
import com.pelvazo.common.twapi.ApiAsyncTask;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.parser.HistoryResponse;
import com.pelvazo.common.twapi.parser.SongParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpException;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public class HistoryTask extends ApiAsyncTask {
	private int page;
	private int limit;
	private String source;
	
	protected ArrayList<HistoryResponse> fetchUserItems(String... userUuids) {
		ArrayList<HistoryResponse> response = null;
		
		// Only the first uuid is used, and an empty array throws here, before the try block.
		String uuid = userUuids[0];
		
		SignedRequest request = createRequest();
		request.addParam("userUuid", uuid);
		request.addParam("profileUuid", getSession().getUuid());
		request.addParam("page", page);
		request.addParam("limit", limit);
		// Putting the literal first means a null source does not throw: it falls to the else
		// branch and is sent as the s parameter.
		if ("share".equals(source)) {
			request.addParam("share", "true");
		}
		else {
			request.addParam("s", source);
		}
		String url = request.buildSignedUrl();
		
		HttpGet method;
		
		OAuthTokenFetcher fetcher = getSession().getVerifiedSession(); 
		
		if (fetcher != null) {
			method = HttpUtils.createGet(url, fetcher);
		} else {
			method = HttpUtils.getRequest(url, getSession().getUserAgent());
		}
		
		HttpClient client = HttpUtils.createClient();
		InputStream content = null;
		try {
			HttpResponse httpResponse = client.execute(method);
	
			SongParser parser = new SongParser();
			parser.setUserId(uuid);
			parser.setUserUuid(getSession().getUuid());
			content = httpResponse.getEntity().getContent();
			response = parser.parseSong(content);
			// Non-empty text collected by the parser counts as a server error message, so it
			// becomes an exception even if songs were parsed.
			if (StringUtils.isNotEmpty(parser.getText())) {
				throw new HttpException(parser.getText());
			}
	
			if (response == null) {
				throw new HttpException("Empty response from the server.  WTF?");
			}
		} catch (Exception e) {
			response = null;
		} finally {
			if (content != null) {
				try {
					content.close();
				} catch (IOException ignored) {
				}
			}
			// The client is created on each call, so its connection manager is shut down after
			// every fetch, whether it succeeded or not.
			client.getConnectionManager().shutdown();
		}
		
		return response;
	}
	
	public final void setSource(String source) {
		this.source = source;
	}
	
	public HistoryTask(PelvaZoProtocol session, int page, int limit) {
		super(session);
		this.page = page;
		this.limit = limit;
	}

	@Override
	protected final String getAnalyticsName() {
		return ApiUrls.getUserSongsUrl;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return fetchUserItems((String[]) params);
	}
}
