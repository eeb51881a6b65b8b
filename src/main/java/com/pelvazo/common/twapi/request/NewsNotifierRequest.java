/*
 * Polls the event notifier endpoint for news, sending the default locale and, if set, the device's
 * GCM id, then parses the reply with NewsNotifierParser. setGcmId must be called before fetchNews
 * for the id to be included.
 */
package com.pelvazo.common.twapi.request;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.exception.OAuthTokenInvalidException;
import com.pelvazo.common.twapi.ApiRequest;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.model.NewsNotifierResponse;
import com.pelvazo.common.twapi.parser.NewsNotifierParser;

import java.io.IOException;
import java.util.Locale;

import org.xml.sax.SAXException;

public final class NewsNotifierRequest extends ApiRequest<NewsNotifierResponse> {

	/**
     * Optional GCM id of the requesting device
     */
    private String gcmId;
    
    /**
     * @param protocol The protocol to use for communication
     */
    public NewsNotifierRequest(PelvaZoProtocol protocol) {
        super(protocol);
    }
    
    /**
     * The GCM id of the device; sent only if not empty
     */
    public final void setGcmId(String gcmId) {
        this.gcmId = gcmId;
    }

    /**
     * Fetches the news for the default locale
     */
    public final NewsNotifierResponse fetchNews() throws IllegalStateException, IOException, CommunicationException, SAXException, OAuthTokenInvalidException {
        NewsNotifierResponse response = null;

        SignedRequest request = newParams(ApiUrls.eventNotifierUrl);
        // Locale.toString joins language and country with an underscore, for example en_US.
        request.addParam("ll", Locale.getDefault().toString());
        if (StringUtils.isNotEmpty(gcmId)) {
            request.addParam("gcm", gcmId);
        }
        new StringBuilder().append("NewsNotifierRequest::execute: ").append(request.toString()).toString();
        response = (NewsNotifierResponse) this.execute(request, new NewsNotifierParser()).getData();

        // A non-null response gets the current user key as its cursor; a null response is returned
        // as is.
        if (null != response) {
            response.setCursor(this.getUserKey());
        }

        return response;
    }
}
