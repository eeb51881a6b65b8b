package com.pelvazo.lyricplayer.android.search;

import android.os.Parcel;
import android.os.Parcelable;

public class LyricsSearchActivity$SearchRequest implements Parcelable {
	private final String artist;
	private final String title;
	private final String text;
	private final long offset;
	private final long limit;
	private boolean fetched = false;

	/**
	 * Parcel fields must be read in the same order writeToParcel writes them: artist, title, text,
	 * offset, limit, fetched.
	 */
	public static final Parcelable.Creator<LyricsSearchActivity$SearchRequest> CREATOR = new Parcelable.Creator<LyricsSearchActivity$SearchRequest>() {
		@Override
		public LyricsSearchActivity$SearchRequest createFromParcel(Parcel in) {
			return new LyricsSearchActivity$SearchRequest(in);
		}

		@Override
		public LyricsSearchActivity$SearchRequest[] newArray(int size) {
			return new LyricsSearchActivity$SearchRequest[size];
		}
	};

	public LyricsSearchActivity$SearchRequest(Parcel in) {
		this.artist = in.readString();
		this.title = in.readString();
		this.text = in.readString();
		this.offset = in.readLong();
		this.limit = in.readLong();
		this.fetched = in.readInt() == 1;
	}

	/**
	 * The copy starts with fetched false, whatever the original's state.
	 */
	private LyricsSearchActivity$SearchRequest(LyricsSearchActivity$SearchRequest original, long newOffset, long newLimit) {
		this.artist = original.artist;
		this.title = original.title;
		this.text = original.text;
		this.offset = newOffset;
		this.limit = newLimit;
	}

	public LyricsSearchActivity$SearchRequest(final String artist, final String title, final String text) {
		super();
		this.artist = artist;
		this.title = title;
		this.text = text;
		this.offset = 0;
		// A new request starts at offset 0 with limit 50.
		this.limit = 50;
	}

	public final static LyricsSearchActivity$SearchRequest nextPage(LyricsSearchActivity$SearchRequest oldVal) {
		// Adds one to the offset and keeps the limit, e.g. offset 0 → 1.
		return new LyricsSearchActivity$SearchRequest(oldVal, oldVal.offset + 1, oldVal.limit);
	}

	public final String getArtist()
	{
		return artist;
	}
	public final String getTitle()
	{
		return title;
	}
	public final String getText()
	{
		return text;
	}
	/**
	 * Null parts are skipped and the result is trimmed, so only artist "A" gives "A" and only text
	 * "t" gives "t".
	 */
	public final String getQueryString() {
		StringBuffer buffer = new StringBuffer();
		if (artist != null) buffer.append(artist);
		if (title != null) {
			buffer.append(" ");
			buffer.append(title);
		}
		if (text != null) {
			buffer.append(" ");
			buffer.append(text);
		}
		return buffer.toString().trim();
	}
	public final long getOffset()
	{
		return offset;
	}
	public final boolean isFirstPage()
	{
		return 0 == offset;
	}
	public final long getLimit()
	{
		return limit;
	}

	public final void setFetched(boolean isFetched)
	{
		this.fetched = isFetched;
	}

	public final boolean isFetched()
	{
		return this.fetched;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.artist);
		dest.writeString(this.title);
		dest.writeString(this.text);
		dest.writeLong(this.offset);
		dest.writeLong(this.limit);
		dest.writeInt(this.fetched ? 1 : 0);
	}
}
