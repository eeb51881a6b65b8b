/*
 * Holds one user entry from the API, built empty and filled by setters, or built from handle, uuid
 * and thumbnail with location and time left null. It travels both as a Parcelable, field by field
 * in a fixed order, and as a Serializable.
 */
package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.model.UserId;

import java.io.Serializable;

/**
 * The user of a song box item or comment as the API describes it: uuid, handle, thumbnail and
 * where and when the song was played.
 */
public class CommentUser implements Parcelable, Serializable {

	private static final long serialVersionUID = 1L;

	public static final Parcelable.Creator CREATOR = new CommentUserCreator();

	private String handle;
	private String uuid;
	private String thumbnail;
	private String latitude;
	private String longitude;
	private String timestamp;

	public CommentUser() {
	}

	public CommentUser(String handle, String uuid, String thumbnail) {
		this.handle = handle;
		this.uuid = uuid;
		this.thumbnail = thumbnail;
	}

	/**
	 * Reads the six strings in the same order that writeToParcel writes them; reordering either
	 * side shifts every field.
	 */
	public CommentUser(Parcel in) {
		this.handle = in.readString();
		this.uuid = in.readString();
		this.thumbnail = in.readString();
		this.latitude = in.readString();
		this.longitude = in.readString();
		this.timestamp = in.readString();
	}

	public final String getHandle() {
		return handle;
	}

	public final void setHandle(String handle) {
		this.handle = handle;
	}

	public final String getUuid() {
		return uuid;
	}

	public final void setUuid(String uuid) {
		this.uuid = uuid;
	}

	/** The thumbnail is the user's avatar. */
	public final String getAvatarUrl() {
		return thumbnail;
	}

	public final void setThumbnail(String thumbnail) {
		this.thumbnail = thumbnail;
	}

	public final void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public final void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	/** When the song was played. */
	public final void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * Only uuid and handle go into the UserId; thumbnail, location and time are dropped.
	 */
	public final UserId toUserId() {
		return new UserId(uuid, handle);
	}

	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof CommentUser)) {
			return false;
		}
		CommentUser u = (CommentUser) o;
		// Equality needs all six fields to match, while hashCode uses only uuid. Equal objects
		// therefore share a hash, and entries with the same uuid but other differences simply
		// collide.
		return AndroidUtils.objectsEqual(handle, u.handle) && AndroidUtils.objectsEqual(uuid, u.uuid)
				&& AndroidUtils.objectsEqual(thumbnail, u.thumbnail) && AndroidUtils.objectsEqual(latitude, u.latitude)
				&& AndroidUtils.objectsEqual(longitude, u.longitude) && AndroidUtils.objectsEqual(timestamp, u.timestamp);
	}

	@Override
	public int hashCode() {
		return (uuid != null) ? uuid.hashCode() : 0;
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so no content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(handle);
		dest.writeString(uuid);
		dest.writeString(thumbnail);
		dest.writeString(latitude);
		dest.writeString(longitude);
		dest.writeString(timestamp);
	}
}
