package com.pelvazo.common.gigya;

import com.pelvazo.common.SocialProvider;

import java.util.HashSet;
import java.util.Set;

/**
 * An individual contact from an external source.
 */
public final class Friend {
    /**
     * Possible states for an individual's invitation to join the site.
     */
    public enum InvitationStatus {
        /** Indicates that this contact has not yet been invited. */
        NOT_INVITED,
        /** Indicates that this contact has been invited. */
        INVITED,
        /** Indicates that an invitation is in progress. */
        INVITING,
        /** Signals that an error occurred during last invitation attempt. */
        ERROR,

        FOLLOW_TO_UNFOLLOW,
        UNFOLLOW_TO_FOLLOW,
    }

    /**
     * All of the identities that this contact has across all providers.
     */
    private Set<ProviderLink> identities;
    /**
     * Current status of this contact's invitation to register with the system.
     */
    private InvitationStatus invitationStatus;
    /**
     * The ID of the contact.
     */
    private String uid;
    /**
     * The email address for this contact.
     */
    private String email;
    /**
     * First name of the contact.
     */
    private String firstName;
    /**
     * Last name of the contact.
     */
    private String lastName;
    /**
     * Nickname of the contact.
     */
    private String nickname;
    /**
     * URL to the thumbnail of this contact's picture.
     */
    private String thumbnailUrl;
    /**
     * URL to the profile picture of this contact.
     */
    private String profileUrl;
    /**
     * Whether this contact is currently selected.
     */
    private boolean selected;
    /**
     * Whether this contact is being followed by this user.
     */
    private boolean followed;
    /**
     * Whether this contact has an identity in the site.
     */
    private boolean siteUid;

    /**
     * Default constructor, initializes the identities Set and the
     * invitation status to NOT_INVITED.
     */
    public Friend() {
        // New friends start NOT_INVITED with an empty, never-null identity set.
        this.identities = new HashSet<ProviderLink>();
        this.invitationStatus = InvitationStatus.NOT_INVITED;
    }

    /**
     * Return the mapping of providers and IDs for this Friend.
     *
     * @return Set of providers and their IDs mapped to this Friend.
     */
    public final Set<ProviderLink> getIdentities() {
        // Returns the live set; changes to it change this Friend.
        return identities;
    }

    /**
     * Convenience method to pull the identity for a particular provider.
     *
     * @param provider Provider to find the identity for.
     *
     * @return The single identity for this provider, or null if
     * no identity exists for this provider.
     */
    public final ProviderLink getIdentity(SocialProvider provider) {
        // A null provider returns null without searching.
        if (provider != null) {
            for (ProviderLink link : identities) {
                // Providers are compared by reference. If several links share a provider, HashSet
                // iteration order decides which one is returned.
                if (link.getProvider() == provider) {
                    return link;
                }
            }
        }

        return null;
    }

    /**
     * Set the nickname.
     *
     * @param nickname Friend's nickname.
     */
    public final void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Retrieve the nickname.
     *
     * @return Friend's nickname.
     */
    public final String getNickname() {
        return this.nickname;
    }

    /**
     * Mark this Friend's selected status.
     *
     * @param select The selection status of this Friend.
     */
    public final void setSelected(boolean select) {
        this.selected = select;
    }

    /**
     * Returns whether this friend is being followed by this user.
     *
     * @return Whether this friend is being followed by this user.
     */
    public final boolean isFollowed() {
        return this.followed;
    }

    /**
     * Adjust the follow status with this friend and reset the
     * invitation status to NOT_INVITED.
     *
     * @param follow Whether this user should now follow this friend.
     */
    public final void setFollowed(boolean follow) {
        // Any change of follow status also resets the invitation status, discarding states such as
        // ERROR or INVITING.
        this.followed = follow;
        this.invitationStatus = InvitationStatus.NOT_INVITED;
    }

    /**
     * Whether this friend has an identity on the site.
     *
     * @return Whether this is a contact from the site.
     */
    public final boolean isSiteUid() {
        return siteUid;
    }

    /**
     * Toggle the friend's site UID status - a.k.a. is this contact
     * from the target site.
     *
     * @param siteUid Whether this is a contact from the target site.
     */
    public final void setSiteUid(boolean siteUid) {
        this.siteUid = siteUid;
    }

    /**
     * Whether this friend is invited to this site.
     *
     * @return Whether this friend is invited.
     */
    public final boolean isInvited() {
        // Only INVITED counts; INVITING and the follow transitions return false.
        return this.invitationStatus == InvitationStatus.INVITED;
    }

    /**
     * Retrieve the friend's invitation status.
     *
     * @return Friend's invitation status.
     */
    public final InvitationStatus getInvitationStatus() {
        return invitationStatus;
    }

    /**
     * Set the friend's invitation status.
     *
     * @param invitationStatus
     */
    public final void setInvitationStatus(InvitationStatus invitationStatus) {
        this.invitationStatus = invitationStatus;
    }

    /**
     * Retrieve the friend's first name.
     *
     * @return Friend's first name.
     */
    public final String getFirstName() {
        return this.firstName;
    }

    public final void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public final String getLastName() {
        return this.lastName;
    }

    public final void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public final String getEmail() {
        return this.email;
    }

    public final void setEmail(String email) {
        this.email = email;
    }

    public final String getUID() {
        return this.uid;
    }

    public final void setUID(String uid) {
        this.uid = uid;
    }

    public final String getThumbnailUrl() {
        return this.thumbnailUrl;
    }

    public final void setThumbnailUrl(String thumbUrl) {
        this.thumbnailUrl = thumbUrl;
    }

    public final String getProfileUrl() {
        return this.profileUrl;
    }

    @Override
    public final String toString() {
        // Shows the status name, such as NOT_INVITED, under the label isInvited, not a boolean.
        return "[" + firstName + " " + lastName + " '" + email + "': " + uid +
            " isSiteUid " + siteUid + " isInvited " + invitationStatus + "]";
    }
}
