/*
 * Holds one user search hit, which EmailSearchResultParser fills in through the package-private
 * fields. It is passed between components as a Parcelable, and only following can be changed
 * through the public methods.
 */
package com.pelvazo.common.discover;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user found by e-mail or name, and whether the searcher follows them.
 */
public class EmailSearchResult implements Parcelable {

	String uuid;
	String username;
	String displayName;
	String avatarUrl;
	boolean following;

	public EmailSearchResult() {
	}

	/**
	 * Reads the fields in the exact order writeToParcel writes them. Changing one side without the
	 * other mixes up the strings.
	 */
	EmailSearchResult(Parcel in) {
		uuid = in.readString();
		username = in.readString();
		displayName = in.readString();
		avatarUrl = in.readString();
		// The flag travels as an int: 1 reads as true, any other value as false.
		following = in.readInt() == 1;
	}

	public final String getUuid() {
		return uuid;
	}

	public final String getUsername() {
		return username;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public final String getAvatarUrl() {
		return avatarUrl;
	}

	public final boolean isFollowing() {
		return following;
	}

	public final void setFollowing(boolean following) {
		this.following = following;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uuid);
		dest.writeString(username);
		dest.writeString(displayName);
		dest.writeString(avatarUrl);
		dest.writeInt(following ? 1 : 0);
	}

	/**
	 * Android looks up this public static field named CREATOR to rebuild instances from a Parcel.
	 */
	public static final Parcelable.Creator<EmailSearchResult> CREATOR = new Parcelable.Creator<EmailSearchResult>() {
		@Override
		public EmailSearchResult createFromParcel(Parcel in) {
			return new EmailSearchResult(in);
		}

		@Override
		public EmailSearchResult[] newArray(int size) {
			return new EmailSearchResult[size];
		}
	};
}
