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

/**
 * Handles both adding and removing follows. uuid is the actual user UUID, follow_uuid is the person
 * he's following
 * 
 */
public final class FollowRequest extends VoidApiRequest {
    public FollowRequest(PelvaZoProtocol protocol) {
        super(protocol);
    }

    /**
     * Set uuid to follow follow_uuid
     * 
     */
    public final ApiStdResult setFollow(String uuid, String followUuid) throws IOException,
            CommunicationException, SAXException, OAuthTokenInvalidException {
        // uuid is the follower and followUuid is the user being followed.
        return this.sendFollowRequest(uuid, followUuid, "set");
    }

    /**
     * Deletes uuid following follow_uuid
     */
    public final ApiStdResult removeFollow(String uuid, String followUuid) throws IOException,
            CommunicationException, SAXException, OAuthTokenInvalidException {
        return this.sendFollowRequest(uuid, followUuid, "delete");
    }

    /**
     * Sends a follow request of the given type ("set" or "delete").
     * 
     */
    private ApiStdResult sendFollowRequest(String uuid, String followUuid, String type)
            throws IOException, SAXException, CommunicationException, OAuthTokenInvalidException {
        // Set and delete use the same endpoint and differ only in the type value.
        SignedRequest request = newParams(ApiUrls.followingUrl);
        request.addParam("uuid", uuid);
        request.addParam("follow_uuid", followUuid);
        request.addParam("type", type);
        // The cast to ApiStdResult throws ClassCastException if execute returns any other type.
        return (ApiStdResult) this.execute(request, new ApiStdResultParser());
    }
}
