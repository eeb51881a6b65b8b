/*
 * Shows the basic artist tag page: an artist name field with media-store suggestions, a genre
 * line, and dialogs to pick a genre or a set of five song type flags. The genre comes from the
 * artist info's sort name when one is stored, and otherwise from a background lookup by artist id
 * that is started in onActivityCreated and cancelled in onPause. The song type flags are read from
 * and written back to the ArtistInfo from getArtistInfo in one fixed order (art, bio, songs,
 * albums, locked), and the describing label is refreshed after each write.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.pelvazo.common.media.MediaStoreQueries;
import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.android.adapters.EntityAdapter;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.tageditor.common.ArtistInfo;
import com.pelvazo.lyricplayer.android.tageditor.common.SongTypeFormatter;
import com.pelvazo.lyricplayer.android.tageditor.common.TrackPathLoader;
import com.pelvazo.lyricplayer.resources.IdRes;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

import entagged.audioformats.Tag;

import java.util.Arrays;

public class ArtistBasicActivity extends ArtistInfoFragment implements
		View.OnClickListener {

	/**
	 * Running genre lookup, or null when none was started or it has been cancelled through
	 * cancelGenreScan.
	 */
	TrackPathLoader genreTask;

	protected View.OnKeyListener keyListener =new HideKeyboardOnEnterListener(this);

	@Override
	public final String getTitle(boolean forList) {
		return getString(StringResources.tag_editor_basic);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup parent,
			Bundle savedInstanceState) {
		return inflater
				.inflate(Layouts.tag_editor_artist_basic, parent, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		ArtistInfo artistInfo = getArtistInfo();
		// Without artist info nothing is filled in, and no listeners or lookup are set up, so the
		// views keep their layout defaults.
		if (artistInfo == null) {
			return;
		}

		AutoCompleteTextView artistView = (AutoCompleteTextView) findView(IdRes.artist);
		String artName = artistInfo.getName();
		artistView.setText(artName);

		Context context = getActivity().getApplicationContext();

		// Suggest artists from the media store.
		artistView.setAdapter(new EntityAdapter(context, MediaStoreQueries
				.queryArtists(context, artName), EntityAdapter.EntityType.ARTIST));
		artistView.setOnKeyListener(keyListener);

		artistView.addTextChangedListener(new ArtistNameWatcher(this));
		artistView.setOnKeyListener(new EnterKeyListener(this));

		ViewUtils.setClickListener(findView(IdRes.change_genre), this);

		ViewUtils.setClickListener(findView(IdRes.change_song_type), this);

		TextView songTypeView = (TextView) findView(IdRes.song_type);
		songTypeView.setText(SongTypeFormatter.describeSongTypes(context,
				getSongTypes()));

		// The sort name is used as the genre: null or empty starts a lookup by artist id, while
		// any other value is shown at once and the scanning views are hidden.
		String sortName = artistInfo.getSortName();

		// No genre known yet: scan for it in the background.
		if (sortName == null || (sortName.length() == 0)) {
			genreTask = new ArtistBasicLoadTask(this, getActivity()
					.getApplicationContext());
			genreTask.execute(artistInfo.getArtistId());
		} else {
			this.showGenreText(sortName);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Stops the genre lookup when the page pauses; it is started again only if
		// onActivityCreated runs again.
		cancelGenreScan();
	}

	final void cancelGenreScan() {
		if (genreTask != null) {
			// Passes false to cancel and then drops the reference, so a second call does nothing.
			genreTask.cancel(false);
			genreTask = null;
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == IdRes.change_genre) {
			// Clones the shared default list before sorting so Tag keeps its own order, and the
			// listener gets this same sorted array so a clicked index maps to the name that was
			// shown.
			String[] genres = Tag.DEFAULT_GENRES.clone();
			Arrays.sort(genres);
			new AlertDialog.Builder(getActivity())
					.setTitle(StringResources.select_genre)
					.setItems(genres, new ArtistGenreSelectListener(this, genres))
					.show();
		} else if (id == IdRes.change_song_type) {
			CharSequence[] songTypes = {
				getResources().getString(StringResources.song_type_alarm),
				getResources().getString(StringResources.music),
				getResources().getString(StringResources.song_type_notification),
				getResources().getString(StringResources.song_type_podcast),
				getResources().getString(StringResources.song_type_ringtone) };
			// One fresh array is both the dialog's initial checks and the array handed to both
			// listeners, so toggles the choice listener records are what the confirm listener
			// sees.
			boolean[] selectedSongTypes = getSongTypes();

			// Index 1 is the music entry in the list above; its value before any toggling is kept
			// for the confirm listener.
			boolean prevMusicType = selectedSongTypes[1];
			
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setPositiveButton(StringResources.ok, new SongTypeConfirmListener(this, selectedSongTypes, prevMusicType));
			builder.setTitle(StringResources.select_song_type);
			builder.setMultiChoiceItems(songTypes, selectedSongTypes,new SongTypeChoiceListener(this, selectedSongTypes));
			builder.create().show();
		}
	}

	/**
	 * Builds the flags in dialog order from art, bio, songs, albums and locked; artist info must
	 * not be null here.
	 */
	private boolean[] getSongTypes(){
		ArtistInfo a = getArtistInfo();
		boolean[] selectedSongTypes = {a.getHasArt(), a.getHasBio(), a.getHasSongs(), a.getHasAlbums(), a.getLocked()};
		return selectedSongTypes;
	}

	// Stores the chosen song types and refreshes their description.
	void updateSongTypes(boolean[] selectedSongTypes) {
		ArtistInfo artistInfo = getArtistInfo();
		// Index order must match getSongTypes and the dialog list, e.g. index 4, the ringtone
		// item, goes to locked.
		artistInfo.setHasArt(selectedSongTypes[0]);
		artistInfo.setHasBio(selectedSongTypes[1]);
		artistInfo.setHasSongs(selectedSongTypes[2]);
		artistInfo.setHasAlbums(selectedSongTypes[3]);
		artistInfo.setLocked(selectedSongTypes[4]);
		((TextView) findView(IdRes.song_type)).setText(SongTypeFormatter
				.describeSongTypes(getActivity().getApplicationContext(), selectedSongTypes));
	}

	/**
	 * Hides the scanning progress and label only if the layout has them, then shows the genre; the
	 * genre view itself must exist.
	 */
	void showGenreText (String genre){
		final View progressView = findView(IdRes.genre_scanning_progress);
		if (progressView != null) {
			progressView.setVisibility(View.GONE);
		}

		final TextView labelView = (TextView) findView(IdRes.genre_scanning_label);
		if (labelView != null) {
			labelView.setVisibility(View.GONE);
		}

		TextView genreView = (TextView) findView(IdRes.genre);
		genreView.setText(genre);
		genreView.setVisibility(View.VISIBLE);
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.TAGS_BASIC;
	}
}
