/*
 * Sends social invites for one provider. The provider's value is sent as a flag parameter, and the
 * friends' ids go in a comma-separated recipients parameter. The constructor fixes the provider
 * and seeds the friend list with a single friend, which sendInvites then walks to build that list.
 */
package com.pelvazo.common.twapi.request;

import com.pelvazo.common.SocialProvider;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.exception.CommunicationException;
import com.pelvazo.common.exception.OAuthTokenInvalidException;
import com.pelvazo.common.gigya.Friend;
import com.pelvazo.common.gigya.ProviderLink;
import com.pelvazo.common.twapi.ApiStdResult;
import com.pelvazo.common.twapi.ApiStdResultParser;
import com.pelvazo.common.twapi.ApiUrls;
import com.pelvazo.common.twapi.SignedRequest;
import com.pelvazo.common.twapi.PelvaZoProtocol;
import com.pelvazo.common.twapi.VoidApiRequest;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.SAXException;

public final class FriendInviteRequest extends VoidApiRequest {
    private SocialProvider provider;
    private List<Friend> friends = new ArrayList<Friend>();

    /**
     * @param protocol The protocol to use for communication
     * @param provider Type of friend invites.
     * @param friend Friend to invite.
     */
    public FriendInviteRequest(PelvaZoProtocol protocol, SocialProvider provider, Friend friend) {
        super(protocol);
        // A null provider is rejected here because sendInvites calls provider.getValue and passes
        // the provider to friend.getIdentity.
        if (null == provider)
            throw new IllegalArgumentException("Must specify a provider");
        this.provider = provider;
        friends.add(friend);
    }

    /**
     * Sends the invites for the friends and provider.
     * 
     * @return result
     * @throws IOException
     * @throws CommunicationException
     * @throws SAXException
     * @throws OAuthTokenInvalidException
     */
    public final ApiStdResult sendInvites() throws IOException, SAXException,
            CommunicationException, OAuthTokenInvalidException {
        SignedRequest request = newParams(ApiUrls.socialInviteUrl);
        request.addParam(provider.getValue(), "true");

        // and add the uid list
        StringBuffer uids = new StringBuffer();
        Iterator<Friend> itr = friends.iterator();
        Friend friend;
        ProviderLink identity;

        while (itr.hasNext()) {
            friend = itr.next();
            // The provider-specific identity takes precedence. A friend without one falls back to
            // its own UID, and a friend with neither is left out.
            identity = friend.getIdentity(provider);

            if (identity != null) {
                uids.append(identity.getUid());

                // A comma is added only while more friends follow, so two friends with uids a and
                // b give a,b.
                if (itr.hasNext()) {
                    uids.append(',');
                }
            } else if (StringUtils.isNotEmpty(friend.getUID())) {
                uids.append(friend.getUID());

                if (itr.hasNext()) {
                    uids.append(',');
                }
            }

        }

        // If the single friend yields no id, recipients is sent as an empty string.
        request.addParam("recipients", uids.toString());

        return (ApiStdResult) this.execute(request, new ApiStdResultParser());
    }
}
