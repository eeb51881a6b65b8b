/*
 * Models one songbox feed entry: song metadata, timing, like and comment lists with server-side
 * counts, reshare info, owner and share URL. Lists and sub-objects are created in the constructors
 * or lazily by their getters, and addComment and addLike keep out entries whose id is already
 * stored. The item converts to ContextSong and Song. It travels as a Parcelable through
 * SongboxListItemInfoCreator with a fixed field order, and it is also Java-serializable, where the
 * transient flags are left out. equals compares nearly every field, hashCode uses only itemId and
 * time, and compareTo puts the newest time first.
 */
package com.pelvazo.common.twapi.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.pelvazo.common.AndroidUtils;
import com.pelvazo.common.StringUtils;
import com.pelvazo.common.model.ContextSong;
import com.pelvazo.common.model.Song;
import com.pelvazo.common.model.UserId;

import java.io.Serializable;
import java.util.ArrayList;

public class SongboxListItemInfo implements Parcelable, Serializable, Comparable {
    /**
     * Changing this value makes previously serialized items fail to deserialize with an
     * InvalidClassException.
     */
    public static final long serialVersionUID = 8;

    private String artist;
    private String album;
    private String title;
    private String songId;
    private String lyrics;
    private String lastUpdated;
    private String historyId;
    private String itemTimestamp;
    private String itemId;
    private long time;
    private boolean liked;
    private boolean single;
    private boolean hasLyrics;
    private boolean hasInitialComment;
    /**
     * synced and pending are transient, so Java serialization drops them, but writeToParcel still
     * carries both.
     */
    private transient boolean synced;
    private transient boolean pending;
    private CommentUser user;
    private ResharesInfo reshares;
    private ArrayList<Like> likes;
    private ArrayList<Comment> comments;
    private String sourceId;
    private String sourceName;
    private int commentCount;
    private int likeCount;
    private int shareCount;
    private String shareUrl;
    private UserId owner;

    /**
     * Like synced and pending, this flag survives parceling but not Java serialization; equals
     * ignores all three.
     */
    private transient boolean deleted; // do not persist

    /**
     * Starts comments, likes and owner as non-null; user and reshares stay null until getUser or
     * getReshares creates them.
     */
    public SongboxListItemInfo() {
        comments = new ArrayList<Comment>();
        likes = new ArrayList<Like>();
        owner = new UserId();
    }

    /**
     * Copies only title, artist and album; song id, lyrics and counts are not carried over.
     */
    public final ContextSong toContextSong() {
        ContextSong cs = new ContextSong();
        cs.setTitle(title);
        cs.setArtist(artist);
        cs.setAlbum(album);

        return cs;
    }

    public final void setShareUrl(String url) {
        shareUrl = url;
    }
    public final String getShareUrl() {
        return shareUrl;
    }

    public final void markSingle() {
        this.single = true;
    }
    public final boolean isSingle() {
        return this.single;
    }

    public final boolean isLiked() {
        return this.liked;
    }

    public final void setLiked(boolean liked) {
        this.liked = liked;
    }
    public final void setArtist(String artist) {
        this.artist = artist;
    }
    public final String getArtist() {
        return this.artist;
    }
    public final void setTitle(String title) {
        this.title = title;
    }
    public final String getTitle() {
        return this.title;
    }

    public final void setSongId(String songId) {
        this.songId = songId;
    }

    /**
     * songId is a string here but an int on Song. For example, "42" becomes 42, while "abc" makes
     * parseInt throw; that exception is swallowed, and Song keeps whatever songId its constructor
     * set.
     */
    public final Song toSong() {
        Song song = new Song();
        song.artist = this.artist;
        song.album = this.album;
        song.title = this.title;
        if (StringUtils.isNotEmpty(songId)) {
            try {
                song.songId = Integer.parseInt(songId);
            } catch (Exception e) {
                // not a number; the song id stays unset
            }
        }

        return song;
    }

    public final long getTime() {
        return this.time;
    }
    public final void setTime(long time) {
        this.time = time;
    }
    public final CommentUser getUser() {
        // Lazily creates an empty CommentUser, so callers never get null, and the item then keeps
        // that new instance.
        if (user == null)
            user = new CommentUser();
        return user;
    }
    public final void setUser(CommentUser user) {
        this.user = user;
    }
    public final ResharesInfo getReshares() {
        // Lazy creation also matters inside this class: writeToParcel and equals call this getter,
        // so parceling or comparing an item gives it a ResharesInfo even if none was set.
        if (reshares == null) {
            reshares = new ResharesInfo();
        }
        return reshares;
    }
    public final String getLyrics() {
        return lyrics;
    }
    public final void setLyrics(String lyrics) {
        this.lyrics = lyrics;
    }
    public final void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }
    public final void setHistoryId(String historyId) {
        this.historyId = historyId;
    }
    public final String getHistoryId() {
        return this.historyId;
    }

    public final void setItemTimestamp(String itemTimestamp) {
        this.itemTimestamp = itemTimestamp;
    }
    public final void setItemId(String itemId) {
        this.itemId = itemId;
    }
    public final String getItemId() {
        return itemId;
    }
    public final ArrayList<Comment> getComments() {
        // Recreates the list if it is null, so hasInitialComments can call isEmpty on the result.
        if (comments == null)
            comments = new ArrayList<Comment>();
        return comments;
    }
    public final ArrayList<Like> getLikes() {
        return likes;
    }

    public final void setCommentCount(int n) {
        commentCount = n;
    }

    /**
     * Returns the larger of the number of loaded comments and the count from the server.
     * @return Number of comments
     */
    public final int getCommentCount() {
        // Loaded comments can outnumber the server count after local adds. For example, 5 loaded
        // with commentCount 3 returns 5, while 2 loaded with commentCount 3 returns 3.
        if (comments != null && comments.size() > commentCount)
            return comments.size();
        else
            return commentCount;
    }

    public final void setLikeCount(int n) {
        likeCount = n;
    }
    public final int getLikeCount() {
        // Same rule as getCommentCount: likes.size() of 4 against a likeCount of 10 returns 10.
        if (likes != null && likes.size() > likeCount)
            return likes.size();
        else
            return likeCount;
    }

    public final void setShareCount(int n) {
        shareCount = n;
    }
    public final int getShareCount() {
        return shareCount;
    }

    public final int countComments() {
        // Counts only the loaded list, unlike getCommentCount, which also weighs in the server
        // count.
        return this.comments == null ? 0 : this.comments.size();
    }

    /**
     * Adds the given comment, but first makes sure that it's not already included (using
     * the id as the comparable value).
     */
    public final void addComment(Comment c) {
        if (this.comments == null) {
            this.comments = new ArrayList<Comment>();
        }

        // A new comment with a null id is always added, because each stored id is compared through
        // equals(null), which is false; stored comments with null ids never match.
        String id = c.getId();

        boolean found = false;

        for (final Comment comment : this.comments) {
            if (comment.getId() != null && comment.getId().equals(id)) {
                found = true;
                break;
            }
        }

        if (!found) {
            this.comments.add(c);
        }
    }

    public final void addLike(Like l) {
        if (this.likes == null) {
            this.likes = new ArrayList<Like>(1);
        }

        boolean found = false;
        // Likes are keyed on getUserId. A like with a null id is always added.
        final String uid = l.getUserId();

        // Make sure we don't already contain this like.
        for (final Like like : this.likes) {
            if (like.getUserId() != null && like.getUserId().equals(uid)) {
                found = true;
                break;
            }
        }

        if (!found) {
            this.likes.add(l);
        }
    }

    public final void removeLike(String uid) {
        // After a removal, n steps back so the element that shifted into slot n is checked too;
        // for example, likes [u, u, v] with uid u leaves [v]. uid must be non-null, since
        // uid.equals is called on it.
        for (int n = 0; n < this.likes.size(); ++n) {
            final Like l = this.likes.get(n);

            if (uid.equals(l.getUserId())) {
                this.likes.remove(n);
                --n;
            }
        }
    }

    public final boolean hasLyrics() {
        return hasLyrics;
    }
    public final void setHasLyrics(boolean hasLyrics) {
        this.hasLyrics = hasLyrics;
    }

    public final void setHasInitialComment(boolean hasComment) {
        hasInitialComment = hasComment;
    }

    public final boolean hasInitialComments() {
        // Needs both at least one loaded comment and the flag from setHasInitialComment, so a set
        // flag with an empty comment list still returns false.
        return !getComments().isEmpty() && hasInitialComment;
    }

    public final void setOwner(UserId owner) {
        this.owner = owner;
    }

    public final UserId getOwner() {
        return owner;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Reads in the Parcel constructor must follow this exact order.
        dest.writeString(this.artist);
        dest.writeString(this.album);
        dest.writeString(this.title);
        dest.writeString(this.lyrics);
        dest.writeString(this.lastUpdated);
        dest.writeString(this.historyId);
        dest.writeString(this.itemTimestamp);
        dest.writeString(this.itemId);
        // The four flags are each written as a single byte, 1 or 0, and read back as readByte() >
        // 0.
        dest.writeLong(this.time);
        dest.writeByte((byte) (liked ? 1 : 0));
        dest.writeByte((byte) (single ? 1 : 0));
        dest.writeByte((byte) (synced ? 1 : 0));
        dest.writeByte((byte) (pending ? 1 : 0));
        // user and reshares go through Java serialization inside the parcel rather than as
        // Parcelables; because getReshares is used here, reshares is never written as null.
        dest.writeSerializable(this.user);
        dest.writeSerializable(this.getReshares());
        dest.writeTypedList(this.likes);
        dest.writeTypedList(this.comments);
        dest.writeString(this.sourceId);
        dest.writeString(this.sourceName);
        dest.writeByte((byte) (deleted ? 1 : 0));
        dest.writeInt(likeCount);
        dest.writeInt(shareCount);
        dest.writeString(shareUrl);
        // owner is nested as a Parcelable; the constructor reads it with UserId's class loader so
        // the class can be resolved.
        dest.writeParcelable(owner, 0);
        dest.writeString(songId);
        dest.writeByte((byte) (hasLyrics ? 1 : 0));
        dest.writeByte((byte) (hasInitialComment ? 1 : 0));
        dest.writeInt(commentCount);
    }

    public static final Parcelable.Creator<SongboxListItemInfo> CREATOR = new SongboxListItemInfoCreator();

    /**
     * Used by SongboxListItemInfoCreator. Each read takes the next value written by writeToParcel,
     * so adding or reordering a field in only one of the two methods shifts every later field.
     */
    protected SongboxListItemInfo(Parcel in) {
        this.artist = in.readString();
        this.album = in.readString();
        this.title = in.readString();
        this.lyrics = in.readString();
        this.lastUpdated = in.readString();
        this.historyId = in.readString();
        this.itemTimestamp = in.readString();
        this.itemId = in.readString();
        this.time = in.readLong();
        this.liked = in.readByte() > 0;
        this.single = in.readByte() > 0;
        this.synced = in.readByte() > 0;
        this.pending = in.readByte() > 0;
        // user can come back null because writeToParcel passes the raw field, whereas reshares was
        // written through getReshares.
        this.user = (CommentUser) in.readSerializable();
        this.reshares = (ResharesInfo) in.readSerializable();
        // Fresh lists are created because readTypedList fills an existing list rather than
        // returning one.
        this.likes = new ArrayList<Like>();
        in.readTypedList(this.likes, Like.CREATOR);
        this.comments = new ArrayList<Comment>();
        in.readTypedList(this.comments, Comment.CREATOR);
        this.sourceId = in.readString();
        this.sourceName = in.readString();
        this.deleted = in.readByte() > 0;
        this.likeCount = in.readInt();
        this.shareCount = in.readInt();
        shareUrl = in.readString();
        owner = in.readParcelable(UserId.class.getClassLoader());
        this.songId = in.readString();
        this.hasLyrics = in.readByte() > 0;
        this.hasInitialComment = in.readByte() > 0;
        this.commentCount = in.readInt();
    }

    @Override
    public String toString() {
        return "[ Artist : " + artist +
                ", Title : " + title +
                ", Time : " + time;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only the reshare title, not its profiles, userId or provider, and calls
        // getReshares on both items, which creates ResharesInfo objects as a side effect. synced,
        // pending and deleted are left out, and the lists are compared whole through
        // AndroidUtils.objectsEqual.
        boolean equal = false;

        if (o instanceof SongboxListItemInfo) {
            SongboxListItemInfo songboxListItemInfo = (SongboxListItemInfo) o;
            if (AndroidUtils.objectsEqual(artist, songboxListItemInfo.artist) &&
                    AndroidUtils.objectsEqual(album, songboxListItemInfo.album) &&
                    AndroidUtils.objectsEqual(title, songboxListItemInfo.title) &&
                    AndroidUtils.objectsEqual(songId, songboxListItemInfo.songId) &&
                    AndroidUtils.objectsEqual(lyrics, songboxListItemInfo.lyrics) &&
                    AndroidUtils.objectsEqual(lastUpdated, songboxListItemInfo.lastUpdated) &&
                    AndroidUtils.objectsEqual(historyId, songboxListItemInfo.historyId) &&
                    AndroidUtils.objectsEqual(this.getReshares().getTitle(), songboxListItemInfo.getReshares().getTitle()) &&
                    AndroidUtils.objectsEqual(itemTimestamp, songboxListItemInfo.itemTimestamp) &&
                    AndroidUtils.objectsEqual(itemId, songboxListItemInfo.itemId) &&
                    TextUtils.equals(shareUrl, songboxListItemInfo.shareUrl) &&
                    time == songboxListItemInfo.time &&
                    liked == songboxListItemInfo.liked &&
                    single == songboxListItemInfo.single &&
                    hasLyrics == songboxListItemInfo.hasLyrics &&
                    hasInitialComment == songboxListItemInfo.hasInitialComment &&
                    AndroidUtils.objectsEqual(user, songboxListItemInfo.user) &&
                    AndroidUtils.objectsEqual(likes, songboxListItemInfo.likes) &&
                    AndroidUtils.objectsEqual(comments, songboxListItemInfo.comments) &&
                    AndroidUtils.objectsEqual(sourceId, songboxListItemInfo.sourceId) &&
                    AndroidUtils.objectsEqual(sourceName, songboxListItemInfo.sourceName) &&
                    commentCount == songboxListItemInfo.commentCount &&
                    likeCount == songboxListItemInfo.likeCount &&
                    shareCount == songboxListItemInfo.shareCount &&
                    AndroidUtils.objectsEqual(owner, songboxListItemInfo.owner)) {
                equal = true;
            }
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // Uses only itemId and time, both of which equals also checks. The long is folded as time
        // ^ (time >>> 32); for example, a null itemId with time 5 gives 31 * 0 + 5 = 5.
        int result = itemId != null ? itemId.hashCode() : 0;
        result = 31 * result + (int) (time ^ (time >>> 32));
        return result;
    }

    /**
     * Compares two items, but ignores the item timestamp field.
     */
    public final boolean equalsIgnoringTimestamp(SongboxListItemInfo other) {
        // Use the other item's timestamp while checking if these items are equal.
        final String myTimestamp = this.itemTimestamp;
        // Temporarily sets this item's timestamp to the other's so equals sees that field as
        // matching, then restores it; while the call runs, any other reader of this item sees the
        // borrowed timestamp.
        this.itemTimestamp = other.itemTimestamp;

        boolean equal = equals(other);

        // Put back timestamps once finished.
        this.itemTimestamp = myTimestamp;

        return equal;
    }

    @Override
    public int compareTo(Object arg0) {
        // Sorts newest first: time 200 against 100 returns -1, 100 against 200 returns 1, and
        // equal times return 0. A null argument returns 1, and any other type throws
        // ClassCastException at the cast.
        int ret = 1;
        SongboxListItemInfo songDetails = (SongboxListItemInfo) arg0;
        if (songDetails != null) {
            ret = time > songDetails.time ? -1 : time < songDetails.time ? 1 : 0;
        }
        return ret;
    }

    public static void dumpInfo(SongboxListItemInfo item, String indent, String name) {
        String i = indent != null ? indent : "";

        if (item == null) {
            indent = i + (name != null ? name + " = " : "") + "SongboxListItemInfo : null";
        } else {
            indent = i + (name != null ? name + " = " : "") +
                    item.getClass().getSimpleName() + " hash=" + item.hashCode() + " {";

            indent += "  " + "Artist : [" + item.artist + "]";
            indent += "  " + "Title : [" + item.title + "]";
            indent += "  " + "Time : " + item.time;
            indent += "  " + "Song ID: [" + item.songId + "]";
            indent += "  " + "Lyrics: [" + item.lyrics + "]";
            indent += "  " + "LastUpdated: [" + item.lastUpdated + "]";
            indent += "  " + "History ID: [" + item.historyId + "]";
            indent += "  " + "ItemTimestamp: [" + item.itemTimestamp + "]";
            indent += "  " + "Item ID: [" + item.itemId + "]" + (item.itemId != null ? (" hash=" + item.itemId.hashCode()) : "");
            indent += "  " + "Share URL: [" + item.shareUrl + "]";

            indent += "  " + "Like: [" + item.liked + "]";
            indent += "  " + "Single: [" + item.single + "]";
            indent += "  " + "HasLyrics: [" + item.hasLyrics + "]";
            indent += "  " + "HasInitialComment: [" + item.hasInitialComment + "]";

            indent += "  " + "UserInfo: [" + item.user + "]";

            indent += "  " + "Reshares: [" + item.reshares + "]";

            indent += "  " + "Likes: [" + item.likes + "]";
            indent += "  " + "Comments: [" + item.comments + "]";

            indent += "  " + "}";
        }
    }
}
