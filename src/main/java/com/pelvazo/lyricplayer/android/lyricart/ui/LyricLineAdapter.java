/*
 * Shows a list of LyricLine objects as rows, one inflated text row per line, and uses the position
 * as the item id. The list is kept by reference, so each call reads whatever the caller's list
 * holds at that moment. refresh and saveState do nothing, so no state is saved.
 */
package com.pelvazo.lyricplayer.android.lyricart.ui;

import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvazo.common.twapi.model.LyricLine;
import com.pelvazo.lyricplayer.R;

import java.util.ArrayList;

public final class LyricLineAdapter extends BaseAdapter implements
		SavedStateAdapter {
	private LayoutInflater inflater;
	private ArrayList<LyricLine> lines;

	public LyricLineAdapter(LayoutInflater inflater, ArrayList<LyricLine> lines) {
		this.inflater = inflater;
		this.lines = lines;
	}

	@Override
	public final int getCount() {
		return lines.size();
	}

	@Override
	public final Object getItem(int position) {
		// Out-of-range positions give null instead of throwing.
		return (position >= 0 && position < getCount()) ? lines.get(position)
				: null;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused as is, so convertView must be a row from this same layout.
		View view = (convertView != null) ? convertView : inflater.inflate(
				R.layout.lyricart_composer_lyrics_line, parent, false);
		((TextView) view
				.findViewById(R.id.lyricart_composer_lyrics_line_text))
				.setText(lines.get(position).getText());
		return view;
	}

	@Override
	public final void refresh() {
		// noop
	}

	@Override
	public final Parcelable saveState() {
		return null;
	}
}
