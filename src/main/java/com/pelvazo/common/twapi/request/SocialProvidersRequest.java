package com.pelvazo.common.twapi.request;

import com.pelvazo.common.SocialProvider;
import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.exception.OAuthTokenInvalidException;
import com.pelvazo.common.twapi.ApiRequest;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.FriendListResponse;
import com.pelvazo.common.twapi.parser.ContactsParser;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.xml.sax.SAXException;

public final class SocialProvidersRequest extends ApiRequest<FriendListResponse> {
	
	/**
	 * the providers to send with the request
	 */
	public Set<SocialProvider> providers = new HashSet<SocialProvider>();
	
	/**
	 * @param protocol The protocol to use for communication
	 */
    public SocialProvidersRequest(PelvaZoProtocol protocol) {
        super(protocol);
    }

	/**
	 * Requests the contacts for the <code>providers</code> specified.
	 * 
	 * @return result, or null if no provider is set
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws CommunicationException
	 * @throws SAXException
	 * @throws OAuthTokenInvalidException
	 */
	public final ApiResult<FriendListResponse> syncProviders() 
	throws IllegalStateException, IOException, CommunicationException, SAXException, OAuthTokenInvalidException
	{
		// An empty set sends no request and returns null.
		if (providers.isEmpty()) {
			return null;
		} else {
			
			SignedRequest request = newParams(ApiUrls.socialContactsUrl);
			for (SocialProvider provider : providers) {
				// Null entries are skipped. A set holding only null still sends a request with no
				// provider flags.
				if (provider != null) {
					request.addParam(provider.getValue(), "true");
				}
			}
			return this.execute(request, new ContactsParser());
		}
	}
}
