package com.pelvazo.common.discover;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.model.Song;

/**
 * A song as a listener's profile, feed or follow list names it: title, artist and album with their
 * server ids, its play count, art and when it was played. A local copy is looked up by title and
 * artist.
 */
public class ListenerSong implements Parcelable {

	public static final Parcelable.Creator CREATOR = new ListenerSongCreator();

	public String title;
	public String artist;
	public String album;
	public int titleId;
	public int artistId;
	public int albumId;
	public int playCount;
	public String imageUrl;
	/** When it was played, in seconds. */
	public long whenPlayed;

	/** The local song's id, 0 until looked up, -1 when there is no local copy. */
	private int songId;

	public ListenerSong() {
	}

	public ListenerSong(ListenerSong other) {
		title = other.title;
		artist = other.artist;
		album = other.album;
		titleId = other.titleId;
		artistId = other.artistId;
		albumId = other.albumId;
		playCount = other.playCount;
		imageUrl = other.imageUrl;
		whenPlayed = other.whenPlayed;
		songId = other.songId;
	}

	public ListenerSong(Song song) {
		title = song.title;
		artist = song.artist;
		album = song.album;
		songId = song.songId > 0 ? song.songId : 0;
	}

	ListenerSong(Parcel in) {
		title = in.readString();
		artist = in.readString();
		album = in.readString();
		titleId = in.readInt();
		artistId = in.readInt();
		albumId = in.readInt();
		playCount = in.readInt();
		imageUrl = in.readString();
		whenPlayed = in.readLong();
		songId = in.readInt();
	}

	/**
	 * True when the device holds the song; the first call looks it up in the media store.
	 */
	public final boolean isAvailableLocally(Context context) {
		if (songId == 0) {
			songId = MediaStoreQueries.findSongId(context, title, artist);
		}
		return songId > 0;
	}

	/** The local song's id; valid after isAvailableLocally returned true. */
	public final int getSongId() {
		return songId;
	}

	public final Song getSong() {
		Song song = new Song();
		song.songId = songId;
		song.title = title;
		song.artist = artist;
		song.album = album;
		return song;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(artist);
		dest.writeString(album);
		dest.writeInt(titleId);
		dest.writeInt(artistId);
		dest.writeInt(albumId);
		dest.writeInt(playCount);
		dest.writeString(imageUrl);
		dest.writeLong(whenPlayed);
		dest.writeInt(songId);
	}
}
