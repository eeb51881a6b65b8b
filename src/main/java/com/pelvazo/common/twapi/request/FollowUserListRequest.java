/*
 * Loads one page of a user's follow relations from the following endpoint. getMuses and getFans
 * differ only in the type value, muses or fans, that they pass to a shared builder. The builder
 * adds both user ids, the paging window and a debug flag, then returns the data parsed by
 * FollowUsersParser.
 */
package com.pelvazo.common.twapi.request;

import com.pelvazo.common.discover.FollowUserList;
import com.pelvazo.common.model.PaginationInfo;
import com.pelvazo.common.twapi.ApiRequest;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.parser.FollowUsersParser;

import org.xml.sax.SAXException;

public final class FollowUserListRequest extends ApiRequest<FollowUserList> {
    public FollowUserListRequest(PelvaZoProtocol protocol) {
        super(protocol);
    }

    /**
     * Fetches list of 'muses' (followed list)
     * 
     * @throws Exception
     */
    public final FollowUserList getMuses(String uuid, String currentUuid, PaginationInfo paging)
            throws Exception {
        return fetchUserList("muses", uuid, currentUuid, paging);
    }

    /**
     * Fetches list of 'fans' (following list)
     * 
     * @throws Exception
     */
    public final FollowUserList getFans(String uuid, String currentUuid, PaginationInfo paging)
            throws SAXException, Exception {
        return fetchUserList("fans", uuid, currentUuid, paging);
    }

    private FollowUserList fetchUserList(String type, String uuid, String currentUuid,
            PaginationInfo paging) throws Exception, SAXException {
        SignedRequest request = newParams(ApiUrls.followingUrl);
        request.addParam("type", type);
        request.addParam("current", uuid);
        request.addParam("uuid", currentUuid);
        // Offset and limit come straight from paging; for example, offset 20 with limit 10 asks
        // for the third page of ten.
        request.addParam("start", paging.getOffset());
        request.addParam("limit", paging.getLimit());
        request.addParam("debug", "true");
        return (FollowUserList) this.execute(request, new FollowUsersParser()).getData();

    }

}
