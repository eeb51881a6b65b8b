/*
 * Re-shares an existing share for a user by posting the uuid and share_id to the re-share endpoint
 * and returning the standard result.
 */
package com.pelvazo.common.twapi.request;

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

public final class ShareRequest extends VoidApiRequest {

    public ShareRequest(PelvaZoProtocol protocol) {
        super(protocol);
    }

    /**
     * Shares the specified shareId again for the given user
     * 
     * @return single answer
     * @throws IllegalStateException
     * @throws IOException
     * @throws CommunicationException
     * @throws SAXException
     * @throws OAuthTokenInvalidException
     */
    public final ApiStdResult sendShare(String uuid, String shareId) throws IllegalStateException,
            IOException, CommunicationException, SAXException, OAuthTokenInvalidException {

        // Both values are passed through as given; the method adds no checks, so empty or null ids
        // reach addParam unchanged.
        SignedRequest request = newParams(ApiUrls.reShareUrl);
        request.addParam("uuid", uuid);
        request.addParam("share_id", shareId);
        // The cast relies on execute with ApiStdResultParser producing an ApiStdResult; otherwise
        // a ClassCastException is thrown here.
        return (ApiStdResult) this.execute(request, new ApiStdResultParser());
    }
}
