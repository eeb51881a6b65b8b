/*
 * Parses a contacts response into an ApiResult that holds one FriendListResponse, by registering
 * SAX listeners on element paths; those listeners share state with this parser. When a contact
 * element opens, its listener creates a Friend in currentFriend and appends it to the friend list,
 * and that contact's field listeners then write into currentFriend as their elements close. In the
 * providers block, each linked flag that reads true adds a SocialProvider to the response's
 * provider list. Registered and anonymous contacts share the picture, nickname, name and identity
 * listener instances, while handle, follower and following are wired only for registered contacts.
 */
package com.pelvazo.common.twapi.parser;

import android.sax.Element;
import android.sax.RootElement;

import com.pelvazo.common.gigya.Friend;
import com.pelvazo.common.twapi.ApiResult;
import com.pelvazo.common.twapi.ResultParser;
import com.pelvazo.common.twapi.model.FriendListResponse;

import java.util.ArrayList;

public final class ContactsParser extends ResultParser {
    /**
     * The Friend being filled: it is replaced at each contact start and written by every field
     * listener until the next contact opens.
     */
    Friend currentFriend;

    private FriendListResponse friends;

    public ContactsParser() {
        // Built once, so every result createResult returns wraps this same FriendListResponse and
        // its lists.
        friends = new FriendListResponse(new ArrayList<Friend>());
    }

    @Override
    protected final Object createResult() {
        return new ApiResult<FriendListResponse>(friends);
    }

    @Override
    protected final void configureRoot(RootElement root) {
        Element providers = root.getChild("providers");
        Element facebook = providers.getChild("facebook");
        Element twitter = providers.getChild("twitter");

        Element contacts = root.getChild("contacts");
        Element registered = contacts.getChild("registered");
        Element anonymous = contacts.getChild("anonymous");

        Element registeredContact = registered.getChild("contact");
        Element handle = registeredContact.getChild("handle");
        Element follower = registeredContact.getChild("follower");
        Element following = registeredContact.getChild("following");
        Element profilePicture = registeredContact.getChild("profile_pic");
        Element nickname = registeredContact.getChild("nickname");
        Element firstName = registeredContact.getChild("first_name");
        Element lastName = registeredContact.getChild("last_name");
        Element identity = registeredContact.getChild("identities").getChild("provider");

        Element anonymousContact = anonymous.getChild("contact");
        Element anonymousPicture = anonymousContact.getChild("profile_pic");
        Element anonymousNickname = anonymousContact.getChild("nickname");
        Element anonymousFirstName = anonymousContact.getChild("first_name");
        Element anonymousLastName = anonymousContact.getChild("last_name");
        Element anonymousIdentity = anonymousContact.getChild("identities").getChild("provider");

        facebook.setEndTextElementListener(new FacebookLinkedListener(this));
        twitter.setEndTextElementListener(new TwitterLinkedListener(this));

        // Through these two start listeners, anonymous contacts get setSiteUid(false) and
        // registered contacts get setSiteUid(true).
        anonymousContact.setStartElementListener(new RegisteredContactStartListener(this));
        registeredContact.setStartElementListener(new AnonymousContactStartListener(this));

        PictureListener pictureListener = new PictureListener(this);
        anonymousPicture.setEndTextElementListener(pictureListener);
        profilePicture.setEndTextElementListener(pictureListener);

        NicknameListener nicknameListener = new NicknameListener(this);
        anonymousNickname.setEndTextElementListener(nicknameListener);
        nickname.setEndTextElementListener(nicknameListener);

        FirstNameListener firstNameListener = new FirstNameListener(this);
        anonymousFirstName.setEndTextElementListener(firstNameListener);
        firstName.setEndTextElementListener(firstNameListener);

        LastNameListener lastNameListener = new LastNameListener(this);
        anonymousLastName.setEndTextElementListener(lastNameListener);
        lastName.setEndTextElementListener(lastNameListener);

        // One IdentityListener holds its ProviderLink from start to end, which works because
        // provider elements open and close one at a time.
        IdentityListener identityListener = new IdentityListener(this);
        anonymousIdentity.setTextElementListener(identityListener);
        identity.setTextElementListener(identityListener);


        following.setEndTextElementListener(new FollowingFlagListener(this));
        follower.setEndTextElementListener(new FollowerFlagListener(this));
        handle.setTextElementListener(new HandleListener(this));
    }
}
