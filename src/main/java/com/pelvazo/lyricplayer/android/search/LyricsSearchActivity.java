package com.pelvazo.lyricplayer.android.search;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics$TwAnalyticScreen;
import com.pelvazo.lyricplayer.resources.IdRes;

public class LyricsSearchActivity extends AbsSearchActivity
{
	@Override
	public final String getTitle(boolean full) {
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Arguments take priority over saved state; when present, the saved state is ignored.
		Bundle args = getArguments();
		if (args != null) {
			savedInstanceState = args;
		}
		if (savedInstanceState != null) {
			Parcelable data = savedInstanceState.getParcelable("searchrequest");
			if (data != null) {
				LyricsSearchActivity$SearchRequest sr = (LyricsSearchActivity$SearchRequest) data;
				String text = sr.getText();
				String artist = sr.getArtist();
				String title = sr.getTitle();
				String[] pieces = new String[3];
				pieces[0] = text;
				pieces[1] = artist;
				pieces[2] = title;
				// The three parts are joined with spaces and trimmed to fill the single search
				// field.
				phraseEdit.setText(TextUtils.join(" ", pieces).trim());

				// The search runs automatically only when arguments were given. It is posted so it
				// runs after this lifecycle call returns.
				if (args != null) {
					// Initial creation only:

					new Handler().post(new Runnable() {
						@Override
						public void run() {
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
    	LyricsSearchActivity$SearchRequest sr = buildSearchRequest();
    	Bundle args = new Bundle();
    	args.putParcelable("searchrequest", sr);

    	// Launch results window with the search request:
    	CatSearchResultsActivity searchActivity = new CatSearchResultsActivity();
    	searchActivity.setArguments(args);
    	this.getPager().attachFragment(searchActivity);
	}

	private final LyricsSearchActivity$SearchRequest buildSearchRequest() {
		// Everything typed goes into the text part; artist and title are always empty here.
		String textTerms = phraseEdit.getText().toString().trim();
		String artist = "";
		String title = "";
		LyricsSearchActivity$SearchRequest sr = new LyricsSearchActivity$SearchRequest(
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
		LyricsSearchActivity$SearchRequest sr = buildSearchRequest();
		outState.putParcelable("searchrequest", sr);
	}

	/** Prefills the search with an artist and a title */
	public final void setSearchArguments(String artist, String title) {
		Bundle args = new Bundle();
		LyricsSearchActivity$SearchRequest sr = new LyricsSearchActivity$SearchRequest(artist, title, null);
		args.putParcelable("searchrequest", sr);
		this.setArguments(args);
	}

	@Override
	public final PelvaZoAnalytics$TwAnalyticScreen getAnalyticsScreen()
	{
		return PelvaZoAnalytics$TwAnalyticScreen.SEARCH_LYRICS;
	}

}
