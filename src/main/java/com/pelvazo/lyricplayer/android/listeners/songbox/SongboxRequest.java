/*
 * Sends one signed call to flagSongPlayUrl with the session id as sid and f set to 1, and parses
 * the reply with ApiStdResultParser into an ApiStdResult.
 */
package com.pelvazo.lyricplayer.android.listeners.songbox;

import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.exception.OAuthTokenInvalidException;
import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.ApiStdResultParser;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.VoidApiRequest;

import java.io.IOException;

import org.xml.sax.SAXException;

public final class SongboxRequest extends VoidApiRequest {

	private String sessionId;
	
	public SongboxRequest(PelvaZoProtocol protocol, String sessionId) {
		super(protocol);
		this.sessionId = sessionId;
	}
	
	public final ApiStdResult sendRequest() throws IOException, SAXException,
			CommunicationException, OAuthTokenInvalidException {
		SignedRequest params = newParams(ApiUrls.flagSongPlayUrl);
		params.addParam("sid", this.sessionId);
		params.addParam("f", "1");

		// IO, parsing, communication and OAuth token exceptions are not caught here and reach the
		// caller.
		return (ApiStdResult) execute(params, new ApiStdResultParser());
	}
}
