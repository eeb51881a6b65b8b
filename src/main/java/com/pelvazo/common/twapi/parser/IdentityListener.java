/*
 * Turns each identities/provider element of a contact into a ProviderLink: on open, the type
 * attribute picks the SocialProvider, and on close the element's text becomes the uid.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.TextElementListener;

import com.pelvazo.common.SocialProvider;
import com.pelvazo.common.gigya.ProviderLink;

import org.xml.sax.Attributes;

final class IdentityListener implements TextElementListener {
    final ContactsParser owner;

    ProviderLink identity;

    IdentityListener(ContactsParser pubsubcontactsparser) {
        owner = pubsubcontactsparser;
    }

    public final void end(String body) {
        identity.setUid(body);
    }

    public final void start(Attributes attributes) {
        identity = new ProviderLink();
        SocialProvider type = SocialProvider.fromValue(attributes.getValue("type"));
        // If fromValue maps the type to null, the link is left out of currentFriend's identities,
        // though end still sets the uid on that unlisted link.
        if(type != null) {
            identity.setProvider(type);
            owner.currentFriend.getIdentities().add(identity);
        } else {
            new StringBuilder().append("GetSocialContactsParser: Network type unknown for identity of ").append(owner.currentFriend);
        }
    }
}
