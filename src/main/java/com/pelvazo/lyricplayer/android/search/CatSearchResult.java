/*
 * Holds the answer to one category search as plain mutable collections, and defines the row types
 * those collections carry. Every row type derives from BaseResult, which supplies the image string
 * plus the title, sub text and category a list row shows; TitleAndArtistData adds a nested Title
 * and an artist for the song-like kinds. Every writeToParcel first calls its parent's, and every
 * Parcel constructor first calls super(in), so fields come back in the order they were written.
 * The getters hand out the stored collections themselves, so whatever a caller adds through them
 * is what later readers see.
 */
package com.pelvazo.lyricplayer.android.search;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The answer to a category search: every item in the order the server sent it (local hits in
 * front), the items of each kind, the categories that have items and those the server has more of.
 */
public final class CatSearchResult
{
	/**
	 * Every row in arrival order, of mixed kinds; the per-kind lists below each hold rows of one
	 * kind, and nothing in this class keeps this list and those in step, so a row added here is
	 * not added to its kind's list automatically.
	 */
	private final ArrayList<CatSearchResult.BaseResult> items = new ArrayList<CatSearchResult.BaseResult>();
	/**
	 * Insertion-ordered sets: a category added twice keeps its first place and appears once, so
	 * iteration follows the order in which categories were first added.
	 */
	final Set<CatSearchRequest.Category> categories = new LinkedHashSet<CatSearchRequest.Category>();
	/**
	 * Package-private with no getter, so only code in this package can read or fill it.
	 */
	final Set<CatSearchRequest.Category> moreCategories = new LinkedHashSet<CatSearchRequest.Category>();

	/**
	 * One list per row kind, each final and created here, so a getter never returns null, even for
	 * a search with no hits of that kind.
	 */
	private final ArrayList<CatSearchResult.Artist> artists = new ArrayList<CatSearchResult.Artist>();
	private final ArrayList<CatSearchResult.Album> albums = new ArrayList<CatSearchResult.Album>();
	private final ArrayList<CatSearchResult.Track> tracks = new ArrayList<CatSearchResult.Track>();
	private final ArrayList<CatSearchResult.Lyric> lyrics = new ArrayList<CatSearchResult.Lyric>();
	private final ArrayList<CatSearchResult.User> users = new ArrayList<CatSearchResult.User>();
	private final ArrayList<CatSearchResult.Hashtag> hashtags = new ArrayList<CatSearchResult.Hashtag>();
	private final ArrayList<CatSearchResult.ArtistSong> artistSongs = new ArrayList<CatSearchResult.ArtistSong>();
	private final ArrayList<CatSearchResult.LocalResult> localResults = new ArrayList<CatSearchResult.LocalResult>();

	/**
	 * Returns the live list, not a copy; adding to or clearing it changes this result for every
	 * holder.
	 */
	public final List<CatSearchResult.BaseResult> getItems()
	{
		return items;
	}

	public final Set<CatSearchRequest.Category> getCategories()
	{
		return categories;
	}

	public final List<CatSearchResult.Artist> getArtists()
	{
		return artists;
	}

	public final List<CatSearchResult.Album> getAlbums()
	{
		return albums;
	}

	public final List<CatSearchResult.Track> getTracks()
	{
		return tracks;
	}

	public final List<CatSearchResult.Lyric> getLyrics()
	{
		return lyrics;
	}

	public final List<CatSearchResult.User> getUsers()
	{
		return users;
	}

	public final List<CatSearchResult.Hashtag> getHashtags()
	{
		return hashtags;
	}

	public final List<CatSearchResult.ArtistSong> getArtistSongs()
	{
		return artistSongs;
	}

	public final List<CatSearchResult.LocalResult> getLocalResults()
	{
		return localResults;
	}

/**
 * One row of the results: a title, a sub text and an image (the art the server sent).
 */
public abstract static class BaseResult implements Parcelable
{
	/**
	 * Null until setArt, User.setThumb or a Parcel constructor fills it; every writeToParcel in
	 * the hierarchy writes it first.
	 */
	private String art;

	protected BaseResult()
	{
	}

	/**
	 * Reads the one string writeToParcel writes, which leaves the parcel positioned at the
	 * subclass's own fields when the subclass constructor goes on reading.
	 */
	protected BaseResult(Parcel in)
	{
		art = in.readString();
	}

	public abstract CatSearchRequest.Category getCategory();

	public abstract String getTitle();

	public abstract String getSubText();

	/**
	 * Not final; it returns whatever art holds, which for a User is the thumb and which Hashtag
	 * also exposes as getSharedPicUrl.
	 */
	public String getImageUrl()
	{
		return art;
	}

	public final void setArt(String art)
	{
		this.art = art;
	}

	/**
	 * Nothing written holds file descriptors, so no content flags are reported.
	 */
	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(art);
	}
}

/**
 * A title with the id and score the server gave it.
 */
public static class Title implements Parcelable
{
	/**
	 * Used when a Title is parcelled on its own; inside TitleAndArtistData its fields are read
	 * inline through the public Parcel constructor, with no presence flag in front.
	 */
	public static final Parcelable.Creator<CatSearchResult.Title> CREATOR = new TitleResultCreator();

	private String title;
	private String id;
	private int numericId;
	private double score;

	public Title()
	{
	}

	/**
	 * Reads title, id, numericId, score in the order writeToParcel writes them; a change on one
	 * side has to be mirrored on the other.
	 */
	public Title(Parcel in)
	{
		title = in.readString();
		id = in.readString();
		numericId = in.readInt();
		score = in.readDouble();
	}

	public final String getTitle()
	{
		return title;
	}

	public final void setTitle(String title)
	{
		this.title = title;
	}

	public final void setId(String id)
	{
		this.id = id;
	}

	public final void setNumericId(int numericId)
	{
		this.numericId = numericId;
	}

	public final void setScore(double score)
	{
		this.score = score;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeString(title);
		dest.writeString(id);
		dest.writeInt(numericId);
		dest.writeDouble(score);
	}
}

/**
 * A result made of a title and its artist: albums, tracks, lyrics and an artist's songs.
 */
public abstract static class TitleAndArtistData extends CatSearchResult.BaseResult
{
	/**
	 * Never null: both constructors create it, so getTitle and getTitleInfo callers need no check.
	 */
	private CatSearchResult.Title titleInfo;
	private String artistId;
	private String artistName;

	protected TitleAndArtistData()
	{
		titleInfo = new CatSearchResult.Title();
	}

	/**
	 * Layout after the art string: the four Title fields inline, then artistId, then artistName.
	 */
	protected TitleAndArtistData(Parcel in)
	{
		super(in);
		titleInfo = new CatSearchResult.Title(in);
		artistId = in.readString();
		artistName = in.readString();
	}

	public final CatSearchResult.Title getTitleInfo()
	{
		return titleInfo;
	}

	public final String getArtist()
	{
		return artistName;
	}

	public final void setArtistId(String artistId)
	{
		this.artistId = artistId;
	}

	public final void setArtistName(String artistName)
	{
		this.artistName = artistName;
	}

	@Override
	public String getTitle()
	{
		return titleInfo.getTitle();
	}

	/**
	 * The artist name goes under the title; Lyric overrides this with its matched lines.
	 */
	@Override
	public String getSubText()
	{
		return artistName;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		titleInfo.writeToParcel(dest, flags);
		dest.writeString(artistId);
		dest.writeString(artistName);
	}
}

/**
 * An album hit; it adds only its category and creator to the shared title and artist layout.
 */
public static class Album extends CatSearchResult.TitleAndArtistData
{
	public static final Parcelable.Creator<CatSearchResult.Album> CREATOR = new AlbumResultCreator();

	public Album()
	{
	}

	public Album(Parcel in)
	{
		super(in);
	}

	@Override
	public final CatSearchRequest.Category getCategory()
	{
		return CatSearchRequest.Category.ALBUMS;
	}
}

/**
 * A song hit, reported under the SONGS category.
 */
public static class Track extends CatSearchResult.TitleAndArtistData
{
	public static final Parcelable.Creator<CatSearchResult.Track> CREATOR = new TrackParcelCreator();

	public Track()
	{
	}

	public Track(Parcel in)
	{
		super(in);
	}

	@Override
	public final CatSearchRequest.Category getCategory()
	{
		return CatSearchRequest.Category.SONGS;
	}
}

/**
 * An artist's song, under the ARTISTSONGS category; its parcel layout is the same as Album and
 * Track.
 */
public static class ArtistSong extends CatSearchResult.TitleAndArtistData
{
	public static final Parcelable.Creator<CatSearchResult.ArtistSong> CREATOR = new ArtistSongResultCreator();

	public ArtistSong()
	{
	}

	public ArtistSong(Parcel in)
	{
		super(in);
	}

	@Override
	public final CatSearchRequest.Category getCategory()
	{
		return CatSearchRequest.Category.ARTISTSONGS;
	}
}

/**
 * A song whose lyrics hold the searched words; the lines are the ones that matched.
 */
public static class Lyric extends CatSearchResult.TitleAndArtistData
{
	public static final Parcelable.Creator<CatSearchResult.Lyric> CREATOR = new LyricResultCreator();

	/**
	 * Created by the field initializer, which runs after super(in) returns, so the Parcel
	 * constructor reads the lines into this existing list after the shared fields.
	 */
	private final ArrayList<String> lines = new ArrayList<String>();

	public Lyric()
	{
	}

	public Lyric(Parcel in)
	{
		super(in);
		in.readStringList(lines);
	}

	public final void addLine(String line)
	{
		lines.add(line);
	}

	@Override
	public final CatSearchRequest.Category getCategory()
	{
		return CatSearchRequest.Category.LYRICS;
	}

	/** The matching lines, one a line, or the artist when the server sent none. */
	@Override
	public final String getSubText()
	{
		// For the lines "love me" and "love you" the result is those two joined with a newline
		// between them; with no lines it falls back to getArtist, which is null if no artist name
		// was set.
		return lines.isEmpty() ? getArtist() : TextUtils.join("\n", lines);
	}

	/**
	 * Appends the lines after the shared fields, matching the readStringList at the end of the
	 * Parcel constructor.
	 */
	@Override
	public final void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeStringList(lines);
	}
}

/**
 * An artist hit: the name is the title and there is no sub text, so a row shows the name alone.
 */
public static class Artist extends CatSearchResult.BaseResult
{
	public static final Parcelable.Creator<CatSearchResult.Artist> CREATOR = new ArtistResultCreator();

	private String id;
	private String name;
	private int playcount;
	private double score;

	public Artist()
	{
	}

	/**
	 * Layout after art: id, name, playcount, score, the same order writeToParcel uses.
	 */
	public Artist(Parcel in)
	{
		super(in);
		id = in.readString();
		name = in.readString();
		playcount = in.readInt();
		score = in.readDouble();
	}

	public final String getArtistId()
	{
		return id;
	}

	public final void setId(String id)
	{
		this.id = id;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final void setPlaycount(int playcount)
	{
		this.playcount = playcount;
	}

	public final void setScore(double score)
	{
		this.score = score;
	}

	@Override
	public final CatSearchRequest.Category getCategory()
	{
		return CatSearchRequest.Category.ARTISTS;
	}

	@Override
	public final String getTitle()
	{
		return name;
	}

	@Override
	public final String getSubText()
	{
		return null;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(id);
		dest.writeString(name);
		dest.writeInt(playcount);
		dest.writeDouble(score);
	}
}

/**
 * A user found by screen name; the image is the user's thumb.
 */
public static class User extends CatSearchResult.BaseResult
{
	public static final Parcelable.Creator<CatSearchResult.User> CREATOR = new UserParcelCreator();

	private String uuid;
	private String handle;

	public User()
	{
	}

	public User(Parcel in)
	{
		super(in);
		uuid = in.readString();
		handle = in.readString();
	}

	public final String getUuid()
	{
		return uuid;
	}

	public final void setUuid(String uuid)
	{
		this.uuid = uuid;
	}

	public final String getUsername()
	{
		return handle;
	}

	public final void setHandle(String handle)
	{
		this.handle = handle;
	}

	/**
	 * Stores the thumb in the shared art field, so getImageUrl returns it and it is parcelled as
	 * part of BaseResult.
	 */
	public final void setThumb(String thumb)
	{
		setArt(thumb);
	}

	@Override
	public final CatSearchRequest.Category getCategory()
	{
		return CatSearchRequest.Category.USERS;
	}

	/**
	 * The handle is both the row title and what getUsername returns.
	 */
	@Override
	public final String getTitle()
	{
		return handle;
	}

	@Override
	public final String getSubText()
	{
		return null;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(uuid);
		dest.writeString(handle);
	}
}

/**
 * A shared song whose comment holds the searched hashtag; getHashtag is the id of the shared song
 * (its play history entry), which its details page opens.
 */
public static class Hashtag extends CatSearchResult.BaseResult
{
	public static final Parcelable.Creator<CatSearchResult.Hashtag> CREATOR = new HashtagCreator();

	private String id;
	private String handle;
	private String uuid;
	private String comment;
	private String song;
	private String artist;
	private String historyId;
	private int likes;
	private int comments;

	public Hashtag()
	{
	}

	/**
	 * Reads the seven strings and then the two counts in writeToParcel order; a new field has to
	 * be added at the same place on both sides.
	 */
	public Hashtag(Parcel in)
	{
		super(in);
		id = in.readString();
		handle = in.readString();
		uuid = in.readString();
		comment = in.readString();
		song = in.readString();
		artist = in.readString();
		historyId = in.readString();
		likes = in.readInt();
		comments = in.readInt();
	}

	/**
	 * Returns historyId, not any tag text.
	 */
	public final String getHashtag()
	{
		return historyId;
	}

	public final void setId(String id)
	{
		this.id = id;
	}

	public final void setHandle(String handle)
	{
		this.handle = handle;
	}

	public final void setUuid(String uuid)
	{
		this.uuid = uuid;
	}

	public final void setComment(String comment)
	{
		this.comment = comment;
	}

	public final void setSong(String song)
	{
		this.song = song;
	}

	public final void setArtist(String artist)
	{
		this.artist = artist;
	}

	public final void setHistoryId(String historyId)
	{
		this.historyId = historyId;
	}

	public final void setLikes(int likes)
	{
		this.likes = likes;
	}

	public final void setComments(int comments)
	{
		this.comments = comments;
	}

	public final String getUserId()
	{
		return uuid;
	}

	public final String getUserName()
	{
		return handle;
	}

	public final String getSongName()
	{
		return song;
	}

	public final String getArtistName()
	{
		return artist;
	}

	public final String getSharedPicUrl()
	{
		return getImageUrl();
	}

	public final int getLikeCount()
	{
		return likes;
	}

	public final int getCommentCount()
	{
		return comments;
	}

	@Override
	public final CatSearchRequest.Category getCategory()
	{
		return CatSearchRequest.Category.HASHTAGS;
	}

	/**
	 * The row shows the comment as its title and the song name under it; the artist is reached
	 * only through getArtistName.
	 */
	@Override
	public final String getTitle()
	{
		return comment;
	}

	@Override
	public final String getSubText()
	{
		return song;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(id);
		dest.writeString(handle);
		dest.writeString(uuid);
		dest.writeString(comment);
		dest.writeString(song);
		dest.writeString(artist);
		dest.writeString(historyId);
		dest.writeInt(likes);
		dest.writeInt(comments);
	}
}

/**
 * A hit of the on-device media search; the uri names the item (content://pelvazo/kind/id).
 */
public static class LocalResult extends CatSearchResult.BaseResult
{
	public static final Parcelable.Creator<CatSearchResult.LocalResult> CREATOR = new LocalResultCreator();

	/**
	 * Title and sub text are fixed at construction; only the uri can change later, and it stays
	 * null until setUri is called.
	 */
	private final String title;
	private final String subText;
	private String uri;

	public LocalResult(String title, String subText)
	{
		this.title = title;
		this.subText = subText;
	}

	/**
	 * Layout after art: title, subText, uri.
	 */
	public LocalResult(Parcel in)
	{
		super(in);
		title = in.readString();
		subText = in.readString();
		uri = in.readString();
	}

	public final String getUri()
	{
		return uri;
	}

	public final void setUri(String uri)
	{
		this.uri = uri;
	}

	@Override
	public final CatSearchRequest.Category getCategory()
	{
		return CatSearchRequest.Category.LOCAL;
	}

	@Override
	public final String getTitle()
	{
		return title;
	}

	@Override
	public final String getSubText()
	{
		return subText;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags)
	{
		super.writeToParcel(dest, flags);
		dest.writeString(title);
		dest.writeString(subText);
		dest.writeString(uri);
	}
}
}
