/*
 * Fetches system messages for this device with a GET call that sends the device id, version,
 * locale and SIM operator name, and parses them with SystemMessagesParser into a list for the
 * callback.
 */
package com.pelvazo.common.twapi.task;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.network.ResultCallback;
import com.pelvazo.common.twapi.AbstractNetworkTaskTW.REQUEST_TYPE;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.XmlNetworkTask;
import com.pelvazo.common.twapi.model.SystemMessage;

import java.util.ArrayList;

public final class SystemMessagesTask extends XmlNetworkTask<ArrayList<SystemMessage>> {
	
	/**
	 * Read once in the constructor, so a later SIM change does not reach this task.
	 */
	private String carrierName;
	
	public SystemMessagesTask(ResultCallback<ArrayList<SystemMessage>> resultCallback,
			PelvaZoProtocol session, Context context) {
		super(resultCallback, session);
		// The constructor needs a Context that can supply the telephony service, and it captures
		// the carrier before the task runs.
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		carrierName = telephony.getSimOperatorName();
	}
	
	@Override
	protected final void configureParams(SignedRequest request) {
		PelvaZoProtocol session = getSession();
		request.addParam("device", session.getDeviceId());
		request.addParam("ver", session.getVersion());
		// The locale is read when the request is configured, unlike the carrier name.
		request.addParam("lang", AndroidUtils.getLocaleString());
		request.addParam("carrier", carrierName);
	}

	@Override
	protected final String getMethodName() {
		return ApiUrls.getSystemMessagesUrl;
	}

	@Override
	protected final REQUEST_TYPE getRequestType() {
		return REQUEST_TYPE.GET;
	}

	@Override
	protected final ResultParser<ArrayList<SystemMessage>> createParser() {
		return new SystemMessagesParser(this);
	}

}
