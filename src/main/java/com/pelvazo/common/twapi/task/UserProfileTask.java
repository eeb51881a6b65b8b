/*
 * Loads a listener profile with a GET call to the user profile method and parses the reply with
 * ListenerProfileParser. The user is identified by uuid or, failing that, by username, and the
 * limit, slimit and sstart counts go along with it.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.model.ListenerProfileInfo;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW.REQUEST_TYPE;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.XmlNetworkTask;
import com.pelvazo.common.twapi.parser.ListenerProfileParser;

public final class UserProfileTask extends XmlNetworkTask<ListenerProfileInfo> {
	private UserId userId;
	/**
	 * Starts at 10; useExtendedLimit raises it to 28, and it only takes effect if called before
	 * the request is configured.
	 */
	private int limit = 10;
	/**
	 * slimit and sstart stay at 10 and 0 in this class.
	 */
	private int sliceLimit = 10;
	private int sliceStart = 0;
	
	public UserProfileTask(ResultCallback<ListenerProfileInfo> resultCallback,
			PelvaZoProtocol session, UserId userId) {
		super(resultCallback, session);
		this.userId = userId;
	}
	
	public final void useExtendedLimit() {
		this.limit = 28;
	}
	
	@Override
	protected final void configureParams(SignedRequest request) {
		final String uuid = userId.getUuid();
		// When both the uuid and the username are empty, no identity parameter is sent at all.
		if (StringUtils.isNotEmpty(uuid)) {
			request.addParam("profileUuid", uuid);
		} else {
			final String username = userId.getUsername();
			if (StringUtils.isNotEmpty(username)) {
				request.addParam("handle", username);
			}
		}
		
		request.addParam("slimit", sliceLimit);
		request.addParam("sstart", sliceStart);
		request.addParam("limit", limit);
	}

	@Override
	protected final String getMethodName() {
		return ApiUrls.userProfileUrl;
	}

	@Override
	protected final REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.GET;
	}

	@Override
	protected final ResultParser<ListenerProfileInfo> createParser() {
		return new ListenerProfileParser();
	}

}
