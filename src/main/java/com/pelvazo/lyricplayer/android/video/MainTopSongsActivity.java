/*
 * Search form with artist and title fields that opens a song search results fragment in the pager.
 * onActivityCreated wires the fields and the button, then refills the fields from saved state or
 * arguments under the "artist" and "title" keys, the same keys onSaveInstanceState writes.
 * performSearch is the shared step that validates the input and shows the results.
 */
package com.pelvazo.lyricplayer.android.video;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.common.activity.AbsFragment;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics.TwAnalyticScreen;
import com.pelvazo.lyricplayer.android.community.NewlineStrippingFilter;
import com.pelvazo.lyricplayer.android.community.SongSearchResultsActivity;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

public class MainTopSongsActivity extends AbsFragment {
	
	EditText artistInput;
	EditText titleInput;

	// Searches songs for the entered artist and title, or asks for at least one of them.
	static void performSearch(MainTopSongsActivity activity) {
		// At least one field must be non-empty; an alert is shown and no search is made only when
		// both are empty.
		if (activity.artistInput.getText().length() <= 0 && activity.titleInput.getText().length() <= 0) {
			String message = activity.getString(StringResources.spec_title_artist);
			new AlertDialog.Builder(activity.getActivity()).setTitle(StringResources.pelvazo)
					.setIcon(android.R.drawable.ic_dialog_alert).setCancelable(true).setMessage(message)
					.setNeutralButton(StringResources.ok, null).show();
		} else {
			// Either value may be an empty string, for example artist "abc" with title "".
			String artist = activity.artistInput.getText().toString();
			String title = activity.titleInput.getText().toString();
			SongSearchResultsActivity results = new SongSearchResultsActivity();
			results.setSearchRequest(artist, title);
			// The results fragment is shown through the pager rather than started as a new
			// activity.
			activity.getPager().showFragment(results);
		}
	}
	
	@Override
	public final String getTitle(boolean small) {
		return null;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(Layouts.top_songs_by_artist_search, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		artistInput = (EditText) getView().findViewById(IdRes.text_artist);
    	titleInput = (EditText) getView().findViewById(IdRes.text_title);
    	
    	artistInput.setFilters(new InputFilter[]{new NewlineStrippingFilter()});
    	titleInput.setFilters(new InputFilter[]{new NewlineStrippingFilter()});
    	titleInput.setOnEditorActionListener(new TopSongsEditorListener(this));
		ViewUtils.setClickListener((Button)getView().findViewById(IdRes.button_search), searchClickListener);
    	// Saved state takes priority; on first creation the fragment arguments supply the initial
    	// text.
    	if (savedInstanceState == null) {
    		savedInstanceState = getArguments();
    	}
    	if (savedInstanceState != null) {
    		final String artist = savedInstanceState.getString("artist");
    		final String title = savedInstanceState.getString("title");
    		// Empty or missing values are skipped, leaving the field's current text as it is.
    		if (artist != null && artist.length() > 0) {
    			if(artistInput != null) {
    				artistInput.setText(artist);
    			}
    		}
    		if (title != null && title.length() > 0) {
    			if(titleInput != null) {
    				titleInput.setText(title);
    			}
    		}
    	}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Both fields exist only after onActivityCreated, so nothing is saved before then.
		if(artistInput != null && titleInput != null) {
			outState.putString("title", titleInput.getText().toString());
			outState.putString("artist", artistInput.getText().toString());
		}
	}
	
	@Override
    public final TwAnalyticScreen getAnalyticsScreen() {
        return null;
    }
	
	/**
	 * Initialized with this fragment at construction and attached to the search button in
	 * onActivityCreated.
	 */
	private View.OnClickListener searchClickListener = new TopSongsClickListener(this);
}
