/*
 * Tracks reshare state for an item: the share id kept in title, the profiles of users who reshared
 * it, and the original sharer's id and provider. Every profile lookup is keyed on
 * UserProfile.getUuid; addProfile skips uuids already present and removeProfile drops every match.
 * The object moves both through Java serialization and as a Parcelable, and for the latter
 * ResharesInfoCreator calls the Parcel constructor.
 */
package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.model.UserProfile;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Parcelled in a fixed order: title, profiles, userId, provider. The Parcel constructor and
 * writeToParcel must keep that order. The title is the id of the share the item is reshared as.
 */
public class ResharesInfo implements Parcelable, Serializable {
    /**
     * Changing this value makes previously serialized instances fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 3;

    private String title;
    private ArrayList<UserProfile> profiles;
    private String userId;
    private String provider;

    public static final Parcelable.Creator<ResharesInfo> CREATOR = new ResharesInfoCreator();

    public ResharesInfo() {}

    // Used by CREATOR.createFromParcel().
    public ResharesInfo(Parcel in) {
        title = in.readString();

        // readTypedList fills an existing list, so one is created first; after this constructor
        // profiles is never null.
        profiles = new ArrayList<UserProfile>();
        in.readTypedList(profiles, UserProfile.CREATOR);

        userId = in.readString();
        provider = in.readString();
    }

    public final void setTitle(String title) {
        this.title = title;
    }
    public final String getTitle() {
        return title;
    }
    public final boolean hasTitle() {
        // Reads the same field that setShareId writes. hasTitle checks
        // StringUtils.containsNonWhitespace, while isReshareable checks StringUtils.isNotEmpty.
        return StringUtils.containsNonWhitespace(title);
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setProvider(String provider) {
        this.provider = provider;
    }

    /** The id of the share this item can be reshared as; without one it cannot be reshared. */
    public final void setShareId(String shareId) {
        // Shares the title field with setTitle, so each setter overwrites the other's value.
        this.title = shareId;
    }

    public final boolean isReshareable() {
        return StringUtils.isNotEmpty(title);
    }

    /** True if the given uuid is the user who shared the item first. */
    public final boolean isOwnedBy(String uuid) {
        // The isNotEmpty check runs first, so a null stored id returns false instead of throwing,
        // even when uuid is also null.
        return StringUtils.isNotEmpty(userId) && userId.equals(uuid);
    }

    public final UserId getUserId() {
        // Builds a new UserId on each call and returns null unless both userId and provider pass
        // TextUtils.isEmpty as non-empty.
        return (TextUtils.isEmpty(userId) || TextUtils.isEmpty(provider)) ? null : new UserId(userId, provider);
    }

    public final void setProfiles(ArrayList<UserProfile> profiles) {
        this.profiles = profiles;
    }

    public final ArrayList<UserProfile> getProfiles() {
        // Returns a shallow copy, so callers can add to or reorder the result without changing
        // this list; the UserProfile objects themselves are shared.
        if (this.profiles == null) {
            return null;
        }
        return new ArrayList<UserProfile>(this.profiles);
    }

    public final ArrayList<UserProfile> getProfilesExcept(String uuid) {
        boolean none;

        // Example: profiles [A] with uuid A gives none = true and an empty result; profiles [A, B]
        // with uuid A gives [B].
        none = this.profiles == null || this.profiles.isEmpty();

        // If the only entry is the given user, there are no others.
        if (!none && this.profiles.size() == 1 && uuid != null && uuid.equals(this.profiles.get(0).getUuid())) {
            none = true;
        }

        ArrayList<UserProfile> others;

        if (none) {
            others = new ArrayList<UserProfile>(0);
        } else {
            // The capacity assumes one entry is removed. The loop still skips every profile whose
            // uuid is null or equals the given uuid, so a null uuid removes only the entries with
            // a null uuid.
            others = new ArrayList<UserProfile>(this.profiles.size() - 1);

            for (UserProfile up : this.profiles) {
                String thisUUID = up.getUuid();

                if (thisUUID == null || thisUUID.equals(uuid)) {
                    continue;
                }

                others.add(up);
            }
        }

        return others;
    }

    public final boolean containsProfile(String uuid) {
        boolean contains;

        // A uuid that fails StringUtils.isNotEmpty yields false, so profiles with a null uuid are
        // never reported as contained.
        if (!StringUtils.isNotEmpty(uuid)) {
            contains = false;
        } else {
            contains = false;
            if (this.profiles != null && !this.profiles.isEmpty()) {
                for (UserProfile up : this.profiles) {
                    if (uuid.equals(up.getUuid())) {
                        contains = true;
                        break;
                    }
                }
            }
        }

        return contains;
    }

    public final void addProfile(UserProfile profile) {
        // Creates the list lazily, then appends the profile only if no stored profile has the same
        // uuid; a profile whose uuid fails isNotEmpty is always appended.
        if (this.profiles == null) {
            this.profiles = new ArrayList<UserProfile>();
        }

        String uuid = profile.getUuid();

        if (!containsProfile(uuid)) {
            this.profiles.add(profile);
        }
    }

    public final void removeProfile(String uuid) {
        if (uuid == null) {
            return;
        }

        if (this.profiles != null && !this.profiles.isEmpty()) {
            // pos advances only when nothing was removed, because the next entry shifts into the
            // same slot; this way adjacent matches are all removed.
            int pos = 0;

            while (pos < this.profiles.size()) {
                if (uuid.equals(((UserId)this.profiles.get(pos)).getUuid())) {
                    this.profiles.remove(pos);
                } else {
                    pos++;
                }
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeTypedList(profiles);
        dest.writeString(userId);
        dest.writeString(provider);
    }
}
