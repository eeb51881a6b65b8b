package com.pelvazo.common.twapi.request;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.exception.OAuthTokenInvalidException;
import com.pelvazo.common.twapi.ApiRequest;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.ApiStdResultParser;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.task.PushSettings;

import java.io.IOException;

import org.xml.sax.SAXException;

/**
 * Updates push notification settings.
 * 
 * <b>NOTE:</b> This does not error check existing values.
 * 
 * @see PushSettings
 * 
 */
public final class PushSettingsRequest extends ApiRequest<Void> {
	
	private PushSettings settings;

	/**
	 * removeDefaults is passed on to the base request unchanged.
	 */
	public PushSettingsRequest(PelvaZoProtocol protocol, PushSettings settings, boolean removeDefaults) {
		super(protocol, removeDefaults);
		this.settings = settings;
	}
	
	public class PushSettingsResult extends ApiStdResult {
		
	}
	
	/**
	 * Sends the push settings of the current user; a value of 0 leaves that setting out.
	 * 
	 * @return result (only question is if we're updated or not)
	 * @throws IOException
	 * @throws SAXException
	 * @throws CommunicationException
	 * @throws OAuthTokenInvalidException
	 */
	public final ApiResult<Void> updateSettings() 
	throws IOException, SAXException, CommunicationException, OAuthTokenInvalidException
	{
		SignedRequest request = newParams(ApiUrls.pushSettingsUrl);
		
		PushSettings ps = settings;
		// Each setting has three states. 0 leaves it out of the request, a positive value sends
		// true, and a negative value sends false. For example, likes = -1 sends likes=false and
		// likes = 0 sends no likes parameter.
		if (ps.comments != 0) {
			request.addParam("comments", ps.comments > 0);
		}
		if (ps.likes != 0) {
			request.addParam("likes", ps.likes > 0);
		}
		if (ps.fans != 0) {
			request.addParam("fans", ps.fans > 0);
		}
		if (ps.commentReplies != 0) {
			request.addParam("comment_replies", ps.commentReplies > 0);
		}
		if (ps.trending != 0) {
			request.addParam("trending", ps.trending > 0);
		}
		if (ps.generic != 0) {
			request.addParam("generic", ps.generic > 0);
		}
		
		// Device token and locale are sent only when they are neither null nor empty.
		if (StringUtils.isNotEmpty(ps.deviceToken)) {
			request.addParam("device_token", ps.deviceToken);
		}
		if (StringUtils.isNotEmpty(ps.locale)) {
			request.addParam("locale", ps.locale);
		}
		return this.execute(request, new ApiStdResultParser());
	}
	
}
