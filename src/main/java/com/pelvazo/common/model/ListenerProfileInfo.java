/*
 * Profile of one listener: names, avatar, hometown, tags, counts, flags, location, songs, songbox
 * items and the FollowUser it came from. It can be built from a Parcel, an EmailSearchResult, a
 * FollowUser, a user id, or copied from another profile. It is also Parcelable and Serializable,
 * and the Parcel constructor must read in exactly the order writeToParcel writes.
 */
package com.pelvazo.common.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.StringUtils;
import com.pelvazo.common.discover.EmailSearchResult;
import com.pelvazo.common.discover.FollowUser;
import com.pelvazo.common.discover.ListenerSong;
import com.pelvazo.common.discover.LocationInfo;
import com.pelvazo.common.twapi.model.SongboxListItemInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListenerProfileInfo implements Parcelable, Serializable {
    /**
     * Changing this makes previously serialized instances fail to deserialize.
     */
    public static final long serialVersionUID = 2;

    private String displayName = null;
    private String userId = null;
    private String avatarUrl = null;
    private String hometown = null;
    private String[] tags = null;
    private int followerCount;
    private int followingCount;
    private int songCount;
    /**
     * -1 until a rank is set, read or copied.
     */
    private int rank = -1;
    private boolean verified = false;
    private boolean subscribed = false;
    private LocationInfo location = null;
    private ListenerSong song = null;
    private ArrayList<ListenerSong> songs = null;
    private ArrayList<SongboxListItemInfo> songboxItems = null;
    private FollowUser followUser = null;

    /**
     * Only this constructor creates a LocationInfo; the others leave location null, which
     * hasLocation allows for.
     */
    public ListenerProfileInfo() {
        this.location = new LocationInfo();
    }

    public ListenerProfileInfo(Parcel in) {
        this.displayName = in.readString();
        this.userId = in.readString();
        this.avatarUrl = in.readString();
        this.hometown = in.readString();

        // -1 marks null tags, as writeToParcel writes it; a length of 0 or more rebuilds the
        // array.
        int tagLen = in.readInt();
        if (tagLen >= 0) {
            this.tags = new String[tagLen];
            in.readStringArray(this.tags);
        }
        else {
            this.tags = null;
        }

        this.followerCount = in.readInt();
        this.followingCount = in.readInt();
        this.songCount = in.readInt();
        this.rank = in.readInt();

        // verified and subscribed travel as one two-element boolean array, in that order.
        boolean[] states = new boolean[2];
        in.readBooleanArray(states);
        this.verified = states[0];
        this.subscribed = states[1];

        this.location = in.readParcelable(LocationInfo.class.getClassLoader());
        this.song = in.readParcelable(ListenerSong.class.getClassLoader());
        this.followUser = in.readParcelable(FollowUser.class.getClassLoader());

        // Read the list
        if (null == this.songboxItems) {
            this.songboxItems = new ArrayList<SongboxListItemInfo>();
        }
        in.readList(this.songboxItems, SongboxListItemInfo.class.getClassLoader());
    }

    public ListenerProfileInfo(EmailSearchResult source) {
        this.userId = source.getUuid();
        this.displayName = source.getDisplayName();
        // verified is taken from the search result's following value.
        this.verified = source.isFollowing();
    }

    public ListenerProfileInfo(FollowUser followUser) {
        this.followUser = followUser;
        this.userId = followUser.uuid;
        this.displayName = followUser.displayName;
        // followed goes to subscribed and following goes to verified; the FollowUser object itself
        // is kept by reference.
        this.subscribed = followUser.followed;
        this.verified = followUser.following;
        this.avatarUrl = followUser.avatar;
        if (followUser.song != null) {
            this.song = new ListenerSong(followUser.song);
        }
    }

    /**
     * Copies tags, location, song, songs and followUser into new objects. songboxItems gets a new
     * list holding the same item objects.
     */
    public ListenerProfileInfo(ListenerProfileInfo other) {
        this.displayName = other.displayName;
        this.userId = other.userId;
        this.avatarUrl = other.avatarUrl;
        this.hometown = other.hometown;
        if (other.tags != null) {
            this.tags = new String[other.tags.length];
            System.arraycopy(other.tags, 0, this.tags, 0, other.tags.length);
        }
        this.followerCount = other.followerCount;
        this.followingCount = other.followingCount;
        this.songCount = other.songCount;
        this.rank = other.rank;
        this.verified = other.verified;
        this.subscribed = other.subscribed;
        if (other.location != null) {
            this.location = new LocationInfo(other.location);
        }
        if (other.song != null) {
            this.song = new ListenerSong(other.song);
        }
        if (other.songs != null) {
            this.songs = new ArrayList<ListenerSong>(other.songs.size());
            for (ListenerSong songInAlbum : other.songs) {
                this.songs.add(new ListenerSong(songInAlbum));
            }
        }
        if (other.songboxItems != null) {
            this.songboxItems = new ArrayList<SongboxListItemInfo>(other.songboxItems);
        }
        if (other.followUser != null) {
            followUser = new FollowUser(other.followUser);
        }
    }

    public ListenerProfileInfo(String userId) {
        this.userId = userId;
    }

    public final List<SongboxListItemInfo> getSongboxItems() {
        return songboxItems;
    }

    public final void setSongboxItems(ArrayList<SongboxListItemInfo> songboxItems) {
        this.songboxItems = songboxItems;
    }

    public final LocationInfo getLocation() {
        return location;
    }

    public final boolean hasLocation() {
        // False when location is null or its name is empty.
        return location != null && StringUtils.isNotEmpty(location.getName());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(userId);
        dest.writeString(avatarUrl);
        dest.writeString(hometown);
        // Writes -1 for null tags so the reader can tell null from an empty array.
        if (tags != null) {
            dest.writeInt(tags.length);
            dest.writeStringArray(tags);
        }
        else {
            dest.writeInt(-1);
        }
        dest.writeInt(followerCount);
        dest.writeInt(followingCount);
        dest.writeInt(songCount);
        dest.writeInt(rank);
        // Must match the two-element array read in the Parcel constructor.
        dest.writeBooleanArray(new boolean[] { verified, subscribed });
        dest.writeParcelable(location, flags);
        dest.writeParcelable(song, flags);
        dest.writeParcelable(followUser, flags);
        dest.writeList(songboxItems);
    }

    public static final Parcelable.Creator<ListenerProfileInfo> CREATOR = new Parcelable.Creator<ListenerProfileInfo>() {
        @Override
        public ListenerProfileInfo createFromParcel(Parcel in) {
            return new ListenerProfileInfo(in);
        }

        @Override
        public ListenerProfileInfo[] newArray(int size) {
            return new ListenerProfileInfo[size];
        }
    };

    public final String getDisplayName() {
        return displayName;
    }

    public final String getUserId() {
        return userId;
    }

    /**
     * Builds a new UserId from the current id and display name on every call.
     */
    public final UserId toUserId() {
        return new UserId(userId, displayName);
    }

    public final String getAvatarUrl() {
        return avatarUrl;
    }

    public final void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public final String getHometown() {
        return hometown;
    }

    public final boolean hasHometown() {
        return StringUtils.isNotEmpty(hometown);
    }

    public final void setTags(String[] tags) {
        this.tags = tags;
    }

    public final String[] getTags() {
        return tags;
    }

    public final void setFollowerCount(int followerCount) {
        this.followerCount = followerCount;
    }

    public final int getFollowerCount() {
        return followerCount;
    }

    public final int getFollowingCount() {
        return followingCount;
    }

    public final int getSongCount() {
        return songCount;
    }

    public final int getRank() {
        return rank;
    }

    public final void setRank(int rank) {
        this.rank = rank;
    }

    public final boolean isVerified() {
        return verified;
    }

    public final void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public final boolean isSubscribed() {
        return subscribed;
    }

    public final void setSongs(ArrayList<ListenerSong> songs) {
        this.songs = songs;
    }

    public final ArrayList<ListenerSong> getSongs() {
        return songs;
    }

    public final void setVerified(boolean verified) {
        this.verified = verified;
    }

    public final void setSongCount(int songCount) {
        this.songCount = songCount;
    }

    public final void setFollowingCount(int followingCount) {
        this.followingCount = followingCount;
    }

    public final void setUserId(String userId) {
        this.userId = userId;
    }

    public final void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    /**
     * Sets the same field as setVerified.
     */
    public final void setVerifiedFlag(boolean isVerified) {
        this.verified = isVerified;
    }

    public final void setHometown(String hometown) {
        this.hometown = hometown;
    }


}
