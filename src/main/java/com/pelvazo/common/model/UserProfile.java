/*
 * Extends UserId with an avatar URL and appends it to the parent's parcel layout. The parent
 * writes uuid and username, then this class adds the URL, and the Parcel constructor reads in that
 * same order.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.user.UserNameProvider;

public class UserProfile extends UserId implements Parcelable, UserNameProvider {

	private static final long serialVersionUID = 1L;

	private String avatarUrl;

	public final void setAvatarUrl(String avatarUrl) {
		this.avatarUrl = avatarUrl;
	}

	public UserProfile() {
		super();
	}

	public UserProfile(String uuid, String username, String avatarUrl) {
		super(uuid, username);
		this.avatarUrl = avatarUrl;
	}

	/**
	 * A CREATOR of its own makes parcels rebuild as UserProfile rather than as UserId.
	 */
	public static final Parcelable.Creator<UserProfile> CREATOR = new UserProfileCreator();

	private static class UserProfileCreator implements
			Parcelable.Creator<UserProfile> {

		@Override
		public UserProfile createFromParcel(Parcel source) {
			return new UserProfile(source);
		}

		@Override
		public UserProfile[] newArray(int size) {
			return new UserProfile[size];
		}
	}

	@Override
	public final String getUserName() {
		return avatarUrl;
	}

	public UserProfile(Parcel in) {
		// The parent reads its two strings first, so the avatar URL is the next value.
		super(in);
		this.avatarUrl = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		super.writeToParcel(dest, arg1);
		dest.writeString(avatarUrl);
	}
}
