/*
 * Details page of the song tag editor. Once the activity exists, it fills the genre text with the
 * song's composer, or failing that its title. It puts the disc number and year into two number
 * fields with watchers and a key listener, and wires two buttons, one for a sorted genre list and
 * one for a five-item song type dialog. getSongTypes packs five SongInfo flags into an array, the
 * dialog listeners work on that array, and applySongTypes writes it back and refreshes the type
 * summary.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.pelvazo.common.view.ViewUtils;
import com.pelvazo.lyricplayer.R;
import com.pelvazo.lyricplayer.android.common.analytics.PelvaZoAnalytics;
import com.pelvazo.lyricplayer.android.tageditor.common.SongInfo;
import com.pelvazo.lyricplayer.android.tageditor.common.SongTypeFormatter;
import com.pelvazo.lyricplayer.android.tageditor.common.TagEditor;

import entagged.audioformats.Tag;

import java.util.Arrays;

public class SongDetailedActivity extends AbsSongActivity implements View.OnClickListener {
	@Override
	public final String getTitle(boolean short_title) {
		// The same title is used for short and long forms.
		return getString(R.string.details);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.tag_editor_song_detailed, container, false);
	}

	@Override
	public final PelvaZoAnalytics.TwAnalyticScreen getAnalyticsScreen() {
		return PelvaZoAnalytics.TwAnalyticScreen.TAGS_DETAIL;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SongInfo info = getSongInfo();
		// Without a SongInfo the fields keep their layout defaults and no listeners are attached.
		if (info != null) {
			TextView tv_genre = (TextView) findView(R.id.genre);
			EditText et_track = (EditText) findView(R.id.track);
			EditText et_year = (EditText) findView(R.id.year);
			TextView tv_type = (TextView) findView(R.id.song_type);
			tv_type.setText(SongTypeFormatter.describeSongTypes(getActivity(), getSongTypes()));

			// The watchers are added before the setText calls below, so those initial values also
			// pass through them.
			et_track.addTextChangedListener(new SongDetailedFirstNumberWatcher(this));
			et_year.addTextChangedListener(new SongDetailedSecondNumberWatcher(this));

			SongDetailedKeyListener keyListener = new SongDetailedKeyListener(this);
			String composer = info.getComposer();
			if (composer != null) tv_genre.setText(composer);
			else {
				// The title is used only when there is no composer; if both are null, the text
				// stays as laid out.
				String title = TagEditor.readTitle(info.getTitle());
				if (title != null) tv_genre.setText(title);
			}
			et_track.setOnKeyListener(keyListener);
			// This field shows the disc number; a value of 0 appears as "0".
			et_track.setText(Integer.toString(info.getDiscNumber()));
			et_year.setOnKeyListener(keyListener);
			et_year.setText(Integer.toString(info.getYear()));

			ViewUtils.setClickListener(findView(R.id.change_genre), this);
			ViewUtils.setClickListener(findView(R.id.change_song_type), this);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.change_genre) {
			// Sorting a clone keeps the order of Tag.DEFAULT_GENRES itself unchanged, and the
			// listener gets this sorted array so row positions match it.
			String[] genres = Tag.DEFAULT_GENRES.clone();
			Arrays.sort(genres);
			new AlertDialog.Builder(getActivity())
			.setTitle(R.string.select_genre)
			.setItems(genres, new SongGenreChoiceListener(this, genres))
			.show();
		}
		else if (id == R.id.change_song_type) {
			CharSequence[] list = {
					getResources().getString(R.string.song_type_alarm),
					getResources().getString(R.string.music),
					getResources().getString(R.string.song_type_notification),
					getResources().getString(R.string.song_type_podcast),
					getResources().getString(R.string.song_type_ringtone)
			};
			boolean[] types = getSongTypes();
			// The flag at index 1, the row labelled music, is noted before the dialog can change
			// it.
			boolean was_music = types[1];

			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setPositiveButton(R.string.ok,
					new SongDetailedSaveListener(this, types, was_music));
			builder.setTitle(R.string.select_song_type);
			// A second fresh array gives the first ticks, while types is the array both listeners
			// share.
			builder.setMultiChoiceItems(list, getSongTypes(), new SongDetailedMultiChoiceListener(this, types));
			Dialog d = builder.create();
			d.show();
		}
	}

	/**
	 * Needs getSongInfo to be non-null, and returns a new array on each call.
	 */
	private boolean[] getSongTypes() {
		// Same order as the items of the song type dialog.
		SongInfo info = getSongInfo();
		return new boolean[] {
			info.getCompilation(),
			info.getExplicit(),
			info.getHasLyrics(),
			info.getInLibrary(),
			info.getReadOnly()
		};
	}

	/**
	 * Expects at least five entries in getSongTypes order, then updates the summary text with the
	 * same array.
	 */
	final void applySongTypes(boolean[] types) {
		SongInfo info = getSongInfo();
		info.setCompilation(types[0]);
		info.setExplicit(types[1]);
		info.setHasLyrics(types[2]);
		info.setInLibrary(types[3]);
		info.setReadOnly(types[4]);
		TextView tv = (TextView)findView(R.id.song_type);
		tv.setText(SongTypeFormatter.describeSongTypes(getActivity().getApplicationContext(), types));
	}
}
