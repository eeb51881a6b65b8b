package com.pelvazo.common.discover;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user in a fans or following list: who it is, whether the viewer follows them (following) and
 * whether they follow the viewer (followed), and the song they played last.
 */
public class FollowUser implements Parcelable {

	public String uuid;
	public String userName;
	public String displayName;
	/** The avatar's url; empty when the user has none. */
	public String avatar;
	public boolean following;
	public boolean followed;
	/** Set once the viewer stopped following the user from the list. */
	public boolean unfollowed;
	public boolean isNew;
	public long followDate;
	public int playlistCount;
	public ListenerSong song;

	public FollowUser() {
	}

	public FollowUser(FollowUser other) {
		uuid = other.uuid;
		userName = other.userName;
		displayName = other.displayName;
		avatar = other.avatar;
		following = other.following;
		followed = other.followed;
		unfollowed = other.unfollowed;
		isNew = other.isNew;
		followDate = other.followDate;
		playlistCount = other.playlistCount;
		if (other.song != null) {
			song = new ListenerSong(other.song);
		}
	}

	FollowUser(Parcel in) {
		uuid = in.readString();
		userName = in.readString();
		displayName = in.readString();
		avatar = in.readString();
		boolean[] flags = new boolean[4];
		in.readBooleanArray(flags);
		following = flags[0];
		followed = flags[1];
		unfollowed = flags[2];
		isNew = flags[3];
		followDate = in.readLong();
		playlistCount = in.readInt();
		song = in.readParcelable(ListenerSong.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uuid);
		dest.writeString(userName);
		dest.writeString(displayName);
		dest.writeString(avatar);
		dest.writeBooleanArray(new boolean[] { following, followed, unfollowed, isNew });
		dest.writeLong(followDate);
		dest.writeInt(playlistCount);
		dest.writeParcelable(song, flags);
	}

	public static final Parcelable.Creator<FollowUser> CREATOR = new Parcelable.Creator<FollowUser>() {
		@Override
		public FollowUser createFromParcel(Parcel in) {
			return new FollowUser(in);
		}

		@Override
		public FollowUser[] newArray(int size) {
			return new FollowUser[size];
		}
	};
}
