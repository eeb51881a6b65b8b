/*
 * Builds the query for a paged activity feed GET request and parses the reply with
 * ActiveItemsParser. configureParams is the only place the request parameters are set. The base
 * task sends the request to activeSongboxUrl and hands the response stream to the parser that
 * createParser returns.
 */
package com.pelvazo.common.twapi;

import android.text.TextUtils;

import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.model.SongboxPage;
import com.pelvazo.common.twapi.parser.ActiveItemsParser;

public final class ActivityFeedTask extends XmlNetworkTask<SongboxPage> {

	private boolean hasSince = false;
	private String oldest, lastTs, lastSeen;
	private String twobbleId = null;
	/**
	 * Defaults are 50 items per page, page 0 and 20 likes. cstart, climit and lstart are sent only
	 * together with twobbleId.
	 */
	private int climit = 50, cstart = 0, page = 0, limit = 50, likes = 20, lstart = 0;
	private String uuid;

	public ActivityFeedTask(ResultCallback<SongboxPage> callback, PelvaZoProtocol session) {
		super(callback, session);
	}
	
	
	public final void setPage(int page) {
		this.page = page;
	}

	public final void setLimit(int limit) {
		this.limit = limit;
	}

	@Override
	protected final void configureParams(SignedRequest params) {
		PelvaZoProtocol session = getSession();
		// A null or empty uuid field falls back to the session's uuid, so without an override the
		// request asks for the session user's feed.
		params.addParam("uuid", TextUtils.isEmpty(uuid) ? session.getUuid() : 
				uuid);
		
		// The three since values are sent together or not at all.
		if (hasSince) {
			params.addParam("oldest", this.oldest);
			params.addParam("last_ts", this.lastTs);
			params.addParam("last_seen", this.lastSeen);
		}
		
		if (twobbleId != null) {
			params.addParam("twobble_id", twobbleId);
			params.addParam("cstart", this.cstart);
			params.addParam("climit", this.climit);
			params.addParam("lstart", this.lstart);
		}
		params.addParam("limit", this.limit);
		params.addParam("page", this.page);
		params.addParam("likes", this.likes);

		// request profile pictures with each item
		params.addParam("includeProfilePics", "true");
	}
	

    @Override
    protected final REQUEST_TYPE getRequestType() {
	    return REQUEST_TYPE.GET;
    }

	@Override
	protected final String getMethodName() {
		return ApiUrls.activeSongboxUrl;
	}
	
	@Override
	protected final ResultParser<SongboxPage> createParser() {
		// The parser is keyed to the session's uuid even when the uuid field overrides the one
		// sent in the query.
		return new ActiveItemsParser(getSession().getUuid());
	}
}
