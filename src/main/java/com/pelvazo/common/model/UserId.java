/*
 * Identifies a user by a uuid, a username, or both, and can be passed as a Parcelable or
 * serialized. fromString decides which field one string fills. matches compares by whichever
 * identifier both sides have, while equals requires both fields to agree. UserProfile extends the
 * parcel layout by appending after the two strings written here.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.user.UserIdProvider;

import java.io.Serializable;
import java.math.BigInteger;

public class UserId implements Parcelable, UserIdProvider, Serializable{

	private static final long serialVersionUID = 1l;

	private String uuid;

	private String username;

	public UserId() {

	}
	
	public UserId(UserId userid) {
		this.uuid = userid.uuid;
		this.username = userid.username;
	}

	public UserId(String uuid, String username) {
		this.uuid = uuid;
		this.username = username;
	}

	/**
	 * Helper to parse either a uuid or username from a single string parameter
	 * @param id
	 */
	public static UserId fromString(String id){
		UserId value = new UserId();
		if (id.length() == 32) {
			try {
				// test if uuid
				new BigInteger(id, 16);
				value.uuid = id;
				return value;
			} catch (NumberFormatException e) {
			}
		}
		value.username = id;
		return value;
		
	}
	
	public final String getUuid() {
		return uuid;
	}

	public final String getUsername() {
		return username;
	}

	public final void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	/**
	 * Valid when either identifier is non-empty.
	 */
	public final boolean isValid(){
		return !TextUtils.isEmpty(uuid) || !TextUtils.isEmpty(username);
	}
	
	/**
	 * The uuid decides when both sides have one; otherwise the username decides when both have
	 * one. If one side has only a uuid and the other only a username, the result is false.
	 */
	public final boolean matches(UserId other){
		
		if(!TextUtils.isEmpty(uuid) && !TextUtils.isEmpty(other.uuid)){
			return uuid.equals(other.uuid);
		} else if(!TextUtils.isEmpty(username) && !TextUtils.isEmpty(other.username)){
			return username.equals(other.username);
		}
		return false;
	}
	
	
	
	@Override
	public boolean equals(Object other) {
		if (other instanceof UserId) {
			UserId otherID = (UserId) other;
			return AndroidUtils.objectsEqual(uuid, otherID.uuid) && AndroidUtils.objectsEqual(username, otherID.username);
		}
		return false;
	}

	@Override
	public int hashCode() {
		int result = uuid == null ? 0 : uuid.hashCode();
		return 31 * result + (username == null ? 0 : username.hashCode());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int arg1) {
		dest.writeString(uuid);
		dest.writeString(username);

	}

	/**
	 * Reads uuid, then username, the order writeToParcel uses.
	 */
	public UserId(Parcel in) {
		this.uuid = in.readString();
		this.username = in.readString();
	}

	public static final Parcelable.Creator<UserId> CREATOR = new UserIdCreator();

	private static class UserIdCreator implements Parcelable.Creator<UserId> {

		@Override
		public UserId createFromParcel(Parcel source) {
			return new UserId(source);
		}

		@Override
		public UserId[] newArray(int size) {
			return new UserId[size];
		}
	}

	@Override
	public final UserId toUserId() {
		return this;
	}

	/** A bare id has no image. */
	@Override
	public String getImageUrl() {
		return null;
	}

}
