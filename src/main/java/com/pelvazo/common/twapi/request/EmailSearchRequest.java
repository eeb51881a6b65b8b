/*
 * Searches users by email text through the signed search-users endpoint and returns one page of
 * results parsed by EmailSearchParser.
 */
package com.pelvazo.common.twapi.request;

import com.pelvazo.common.discover.EmailSearchResult;
import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.common.twapi.ApiRequest;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.parser.EmailSearchParser;

import java.util.ArrayList;

public final class EmailSearchRequest extends ApiRequest<ArrayList<EmailSearchResult>> {
    public EmailSearchRequest(PelvaZoProtocol protocol) {
        super(protocol);
    }

    public final ArrayList<EmailSearchResult> searchEmails(String search, PaginationInfo paging)
            throws Exception, CommunicationException {
        SignedRequest request = newParams(ApiUrls.searchUsersUrl);
        request.addParam("search", search);
        // Offset and limit both come from paging, so a null paging throws before anything is sent;
        // callers move through results by raising the offset.
        request.addParam("start", paging.getOffset());
        request.addParam("limit", paging.getLimit());

        // Only the parsed data is returned, not the result's success or error fields.
        return (ArrayList<EmailSearchResult>) this.execute(request, new EmailSearchParser()).getData();
    }

}
