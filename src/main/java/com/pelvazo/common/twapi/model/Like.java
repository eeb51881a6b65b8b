/*
 * A single user's like, made of a user name, user id and optional image URL. It can be turned into
 * a UserProfile or a UserId for code that works with those types. It also serves as a user name
 * and id provider for generic user lists. Parcel order is userName, userId, imageUrl in both
 * directions.
 */
package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.model.UserId;
import com.pelvazo.common.model.UserProfile;
import com.pelvazo.common.user.UserIdProvider;
import com.pelvazo.common.user.UserNameProvider;

import java.io.Serializable;

public class Like implements Parcelable, UserNameProvider, UserIdProvider, Serializable {
    private static final long serialVersionUID = 2979945148111583049L;

    private String userName;
    private String userId;
    private String imageUrl;

    public Like() {
    }

    /**
     * The image URL stays null until setImageUrl is called.
     */
    public Like(String userName, String userId) {
        this.userName = userName;
        this.userId = userId;
    }

    public final void setUserName(String userName) {
        this.userName = userName;
    }

    public final String getUserName() {
        return userName;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final String getUserId() {
        return userId;
    }

    public final void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public final String getImageUrl() {
        return imageUrl;
    }

    /**
     * Builds a new profile on each call, passing id, name and image URL in that order.
     */
    public final UserProfile toUserProfile() {
        return new UserProfile(userId, userName, imageUrl);
    }

    @Override
    public final UserId toUserId() {
        // Carries only id and name; the image URL is not part of a UserId.
        return new UserId(userId, userName);
    }

    // Parcelable

    public static final Parcelable.Creator<Like> CREATOR = new LikeCreator();

    /**
     * Reads the three strings in the same order writeToParcel writes them.
     */
    public Like(Parcel p) {
        userName = p.readString();
        userId = p.readString();
        imageUrl = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(userName);
        p.writeString(userId);
        p.writeString(imageUrl);
    }

    /**
     * pretty-printing the object.
     */
    public String toString() {
        // For example, name Ann and id 42 print as "[Ann:42]".
        return "[" + userName + ":" + userId + "]";
    }

    public boolean equals(Object obj) {
        boolean equals = false;
        if (obj instanceof Like) {
            Like like = (Like) obj;
            // All three fields must match, so a like with a different image URL is not equal.
            equals = (AndroidUtils.objectsEqual(userName, like.userName) && AndroidUtils.objectsEqual(userId, like.userId) && AndroidUtils.objectsEqual(imageUrl, like.imageUrl));
        }
        return equals;
    }
}
