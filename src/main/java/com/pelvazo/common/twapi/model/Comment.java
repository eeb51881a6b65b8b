/*
 * A mutable comment record with an id, text, author name and id, image URL and date, all held as
 * strings. It can cross Android process boundaries through a Parcel or be written with Java
 * serialization. The Parcel constructor and writeToParcel must agree on field order. equals and
 * hashCode both cover the same six fields, so comments that are equal always hash alike.
 */
package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.AndroidUtils;

import java.io.Serializable;
import java.util.Arrays;

public class Comment implements Parcelable, Serializable {
    /**
     * Fixed serialVersionUID: changing it makes comments serialized earlier fail to deserialize.
     */
    private static final long serialVersionUID = -817978936044931776L;

    private String id;
    private String text;
    private String userName;
    private String userId;
    private String imageUrl;
    private String date;

    public Comment() {
    }

    /**
     * Leaves id and date null until setId and setDate are called.
     */
    public Comment(String text, String userName, String userId, String imageUrl) {
        this.text = text;
        this.userName = userName;
        this.userId = userId;
        this.imageUrl = imageUrl;
    }

    public final void setId(String id) {
        this.id = id;
    }

    public final String getId() {
        return id;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final String getText() {
        return text;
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

    public final String getImageUrl() {
        return imageUrl;
    }

    public final void setDate(String date) {
        this.date = date;
    }

    public final String getDate() {
        return date;
    }

    // Parcelable

    public static final Parcelable.Creator<Comment> CREATOR = new CommentCreator();

    /**
     * Parcel strings are read by position, so this order must match writeToParcel exactly: text,
     * userName, userId, imageUrl, date, id.
     */
    public Comment(Parcel p) {
        text = p.readString();
        userName = p.readString();
        userId = p.readString();
        imageUrl = p.readString();
        date = p.readString();
        id = p.readString();
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        // The order written here is the order the Parcel constructor reads back, so a new field
        // must go in the same position in both places.
        p.writeString(text);
        p.writeString(userName);
        p.writeString(userId);
        p.writeString(imageUrl);
        p.writeString(date);
        p.writeString(id);
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = false;
        if (o instanceof Comment) {
            Comment comment = (Comment) o;
            // Two comments are equal only when all six fields match one by one.
            equals = (AndroidUtils.objectsEqual(id, comment.id) && AndroidUtils.objectsEqual(text, comment.text) &&
                    AndroidUtils.objectsEqual(userName, comment.userName) && AndroidUtils.objectsEqual(userId, comment.userId) &&
                    AndroidUtils.objectsEqual(imageUrl, comment.imageUrl) && AndroidUtils.objectsEqual(date, comment.date));
        }
        return equals;
    }

    @Override
    public int hashCode() {
        // Arrays.hashCode mixes the same six fields that equals compares, with a null element
        // adding 0.
        return Arrays.hashCode(new Object[] {id, text, userName, userId, imageUrl, date});
    }

    // pretty-printing the object.
    @Override
    public String toString() {
        // Returns only the text, which is null if it was never set.
        return text;
    }
}
