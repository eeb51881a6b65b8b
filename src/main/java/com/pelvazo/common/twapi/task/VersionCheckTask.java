/*
 * Checks whether the app version is current with a GET call that sends the device id, version, mcc
 * and mnc, and parses the reply with VersionCheckParser into update availability, a mandatory flag
 * and an upgrade url.
 */
package com.pelvazo.common.twapi.task;

import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW.REQUEST_TYPE;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.XmlNetworkTask;
import com.pelvazo.common.twapi.model.VersionCheckInfo;

public final class VersionCheckTask extends XmlNetworkTask<VersionCheckInfo> {
	
	/**
	 * Taken as given at construction and sent as plain numbers; the task does not check their
	 * range.
	 */
	private int mcc;
	private int mnc;
	
	public VersionCheckTask(ResultCallback<VersionCheckInfo> resultCallback,
			PelvaZoProtocol session, int mcc, int mnc) {
		super(resultCallback, session);
		this.mcc = mcc;
		this.mnc = mnc;
	}

	@Override
	protected final void configureParams(SignedRequest request) {
		PelvaZoProtocol session = getSession();
		// The device id and version are read from the session when the request is configured.
		request.addParam("device", session.getDeviceId());
		request.addParam("ver", session.getVersion());
		request.addParam("mcc", mcc);
		request.addParam("mnc", mnc);
	}

	@Override
	protected final String getMethodName() {
		return ApiUrls.mobileVersionCheckUrl;
	}

	@Override
	protected final REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.GET;
	}

	@Override
	protected final ResultParser<VersionCheckInfo> createParser() {
		return new VersionCheckParser(this);
	}
	
}
