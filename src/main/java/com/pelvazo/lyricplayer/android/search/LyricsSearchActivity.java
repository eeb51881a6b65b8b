/*
 * Shows a free-text lyrics search whose field can be filled from a SearchRequest in the arguments
 * or saved state, and opens a SongSearchResultsActivity with the typed request under
 * "searchrequest". When arguments fill the field on first creation, the search also runs once on
 * its own. The nested SearchRequest is a Parcelable value with artist, title, text, offset, limit
 * and a fetched flag, and nextPage derives the request for the next page.
 */
package com.pelvazo.lyricplayer.android.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.community.SongSearchResultsActivity;
import com.pelvazo.lyricplayer.resources.IdRes;
import android.os.Parcel;

public class LyricsSearchActivity extends AbsSearchActivity
{
	// Set once the automatic search has run, so a view rebuilt on going back does not run it again.
	private boolean searched;

	@Override
	public final String getTitle(boolean full) {
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Arguments are used only on first creation; when recreated, the saved state is used.
		Bundle args = getArguments();
		if (args != null && savedInstanceState == null) {
			// Saved state takes priority once it exists, so a rebuilt screen keeps what the user
			// typed rather than the original arguments.
			savedInstanceState = args;
		}
		if (savedInstanceState != null) {
			Parcelable data = savedInstanceState.getParcelable("searchrequest");
			if (data != null) {
				LyricsSearchActivity.SearchRequest sr = (LyricsSearchActivity.SearchRequest) data;
				String text = sr.getText();
				String artist = sr.getArtist();
				String title = sr.getTitle();
				String[] pieces = new String[3];
				pieces[0] = text != null ? text : "";
				pieces[1] = artist != null ? artist : "";
				pieces[2] = title != null ? title : "";
				// Missing parts become empty strings and the join is trimmed: text null, artist
				// "Adele", title "Hello" gives " Adele Hello", then "Adele Hello".
				phraseEdit.setText(TextUtils.join(" ", pieces).trim());

				// The search runs automatically only once, when arguments were used on first
				// creation. It is posted so it runs after this lifecycle call returns.
				if (args != null && savedInstanceState == args && !searched) {
					// Initial creation only:
					searched = true;

					// Posting delays the search until this lifecycle call has returned, rather
					// than attaching a fragment from inside it.
					new Handler().post(new Runnable() {
						@Override
						public void run() {
							// Opens the results screen with the request built from the prefilled
							// field.
							performSearch();
						}
					});
				}
			}
		}
	}
	
	@Override
	protected final void performSearch()
	{
    	// Save the request object:
    	LyricsSearchActivity.SearchRequest sr = buildSearchRequest();
    	Bundle args = new Bundle();
    	args.putParcelable("searchrequest", sr);

    	// Launch results window with the search request:
    	SongSearchResultsActivity searchActivity = new SongSearchResultsActivity();
    	searchActivity.setArguments(args);
    	this.getPager().attachFragment(searchActivity);
	}

	private final LyricsSearchActivity.SearchRequest buildSearchRequest() {
		// The whole field goes into the text part; artist and title are sent as empty strings.
		String textTerms = phraseEdit.getText().toString().trim();
		String artist = "";
		String title = "";
		LyricsSearchActivity.SearchRequest sr = new LyricsSearchActivity.SearchRequest(
				artist,
				title,
				textTerms);
		return sr;
	}

	@Override
	protected final void setUpSearch() {
		EditText editText = ((EditText) this.findView(IdRes.search_phrase_edit));
		editText.setHint(com.pelvazo.lyricplayer.resources.StringResources.lyrics_search_hint);

		Button button = ((Button) this.findView(IdRes.button_search));
		button.setText(com.pelvazo.lyricplayer.resources.StringResources.find_lyrics);
	}

	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// save out the search activity data:
		LyricsSearchActivity.SearchRequest sr = buildSearchRequest();
		// The field is saved as a request, so a rebuilt screen restores the typed text through its
		// text part.
		outState.putParcelable("searchrequest", sr);
	}

	/** Prefills the search with an artist and a title */
	public final void setSearchArguments(String artist, String title) {
		Bundle args = new Bundle();
		// Text is null here; onActivityCreated turns it into an empty piece before joining.
		LyricsSearchActivity.SearchRequest sr = new LyricsSearchActivity.SearchRequest(artist, title, null);
		args.putParcelable("searchrequest", sr);
		this.setArguments(args);
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen()
	{
		return PelvaZoAnalytics.TwAnalyticScreen.SEARCH_LYRICS;
	}

/**
 * Parcelable search terms plus paging values, passed between the search and results screens.
 */
public static class SearchRequest implements Parcelable {
	private final String artist;
	private final String title;
	private final String text;
	private final long offset;
	private final long limit;
	/**
	 * The only mutable field; the results side can mark a request as already loaded.
	 */
	private boolean fetched = false;

	public static final Parcelable.Creator<LyricsSearchActivity.SearchRequest> CREATOR = new Parcelable.Creator<LyricsSearchActivity.SearchRequest>() {
		@Override
		public LyricsSearchActivity.SearchRequest createFromParcel(Parcel in) {
			return new LyricsSearchActivity.SearchRequest(in);
		}

		@Override
		public LyricsSearchActivity.SearchRequest[] newArray(int size) {
			return new LyricsSearchActivity.SearchRequest[size];
		}
	};

	public SearchRequest(Parcel in) {
		this.artist = in.readString();
		this.title = in.readString();
		this.text = in.readString();
		this.offset = in.readLong();
		this.limit = in.readLong();
		// Fields are read in the same order writeToParcel writes them; changing one order without
		// the other mixes up the values.
		this.fetched = in.readInt() == 1;
	}

	private SearchRequest(LyricsSearchActivity.SearchRequest original, long newOffset, long newLimit) {
		this.artist = original.artist;
		this.title = original.title;
		this.text = original.text;
		this.offset = newOffset;
		// Copies the terms with new paging values; fetched starts false on the copy.
		this.limit = newLimit;
	}

	public SearchRequest(final String artist, final String title, final String text) {
		super();
		this.artist = artist;
		this.title = title;
		this.text = text;
		this.offset = 0;
		// A new request starts with offset 0, which isFirstPage checks, and limit 50.
		this.limit = 50;
	}

	public final static LyricsSearchActivity.SearchRequest nextPage(LyricsSearchActivity.SearchRequest oldVal) {
		// Adds 1 to the offset and keeps the limit: offset 0, limit 50 becomes offset 1, limit 50.
		return new LyricsSearchActivity.SearchRequest(oldVal, oldVal.offset + 1, oldVal.limit);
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
	public final String getQueryString() {
		// Joins the non-null parts with spaces and trims: artist null, title "Hello", text null
		// gives " Hello", then "Hello".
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
		// The boolean is written as 1 or 0, matching the readInt check in the parcel constructor.
		dest.writeInt(this.fetched ? 1 : 0);
	}
}
}
