/*
 * Feeds search suggestions to a dropdown, with a fixed "search lyrics" placeholder row ahead of
 * the cursor's rows. List positions are shifted by one to reach cursor rows. getView tells
 * bindView which row it is drawing through showingPlaceholder, setting it to the position before
 * binding and back to zero afterwards. Converting a picked row to text also saves the owner's
 * current search text in pendingText.
 */
package com.pelvazo.lyricplayer.android.community.external;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvazo.lyricplayer.resources.Drawable2;
import com.pelvazo.lyricplayer.resources.Layouts;
import com.pelvazo.lyricplayer.resources.StringResources;

public final class SearchSuggestionAdapter extends
		CursorAdapter implements Filterable {
	final PostFragment owner;
	private LayoutInflater inflater;
	/**
	 * Zero means draw the placeholder; it is nonzero only while getView binds a position past 0.
	 */
	private int showingPlaceholder;

	@Override
	public final CharSequence convertToString(final Cursor cursor) {
		owner.pendingText = owner.searchField.getText().toString();
		if (cursor == null || cursor.getCount() == 0 /* empty */) {
			return null;
		} else {
			// Formats cursor columns 1 and 2 into one string with the by_preposition_song
			// resource.
			return owner.getResources().getString(
					StringResources.by_preposition_song, cursor.getString(1),
					cursor.getString(2));
		}
	}

	public SearchSuggestionAdapter(PostFragment owner, Context context,
			LayoutInflater inflater) {
		super(context, null /* no cursor to start with */);
		this.owner = owner;
		this.inflater = inflater;
	}

	@Override
	public final View newView(Context context, Cursor cursor,
			ViewGroup parent) {
		final View view = inflater.inflate(
				Layouts.search_dropdown_item_icons_2line, parent, false);
		return view;
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		final TextView line1 = (TextView) view.findViewById(android.R.id.text1);
		final TextView line2 = (TextView) view.findViewById(android.R.id.text2);
		final ImageView icon = (ImageView) view
				.findViewById(android.R.id.icon1);

		// The placeholder branch reads nothing from the cursor, so it also works when the cursor
		// is empty.
		if (showingPlaceholder == 0) {
			line1.setText(StringResources.search_lyrics); 
			line2.setVisibility(View.GONE);
			icon.setImageResource(Drawable2.twicon);
			icon.setVisibility(View.VISIBLE);
		} else {
			line1.setText(cursor.getString(1));
			line2.setText(cursor.getString(2));
			line2.setVisibility(View.VISIBLE);
			icon.setVisibility(View.GONE);
		}
	}

	@Override
	public final int getCount() {
		final Cursor cursor = getCursor();
		// One extra row for the placeholder: a cursor of 3 rows gives 4, and a null or closed
		// cursor gives 1.
		return 1 + (cursor != null && !cursor.isClosed() ? super.getCount()
				: 0);
	}

	/**
	 * Maps a list position to a cursor row: 0 and 1 both go to row 0, 2 to row 1, and 5 to row 4.
	 */
	private int toCursorPosition(final int position) {
		return position == 0 ? 0 : position - 1;
	}

	@Override
	public final View getDropDownView(int position, View convertView,
			ViewGroup parent) {
		View v = null;
		if (mDataValid) {
			mCursor.moveToPosition(toCursorPosition(position));
			v = convertView == null ? newDropDownView(mContext, mCursor, parent) : convertView;
			bindView(v, mContext, mCursor);
		}
		return v;
	}

	/**
	 * Returns the cursor itself, moved to the row, or null when the data is invalid or the cursor
	 * is closed.
	 */
	@Override
	public final Object getItem(int position) {
		Object item = null;
		if (mDataValid && mCursor != null && !mCursor.isClosed()) {
			mCursor.moveToPosition(toCursorPosition(position));
			item = mCursor;
		}
		return item;
	}

	@Override
	public final long getItemId(int position) {
		// Stays 0 when the data is invalid, the cursor is closed or the row doesn't exist.
		long id = 0;
		if (mDataValid && mCursor != null && !mCursor.isClosed()) {
			final boolean hasPosition = mCursor.moveToPosition(toCursorPosition(position));
			if (hasPosition) {
				id = mCursor.getLong(this.mRowIDColumn);
			}
		}
		return id;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (!mDataValid) {
			throw new IllegalStateException(
					"this should only be called when the cursor is valid");
		}
		
		if (mCursor != null && !mCursor.isClosed()) {
			// An empty cursor is not moved, so position 0 can still draw the placeholder.
			if (mCursor.getCount() > 0) {
				if (!mCursor.moveToPosition(toCursorPosition(position))) {
					throw new IllegalStateException("couldn't move cursor to position " + position);
				}
			}
		}
		View v;
		v = convertView == null ? newView(mContext, mCursor, parent) : convertView;
		// Reset after binding, so any bindView call made outside getView takes the placeholder
		// branch.
		showingPlaceholder = position;
		bindView(v, mContext, mCursor);
		showingPlaceholder = 0;
		return v;
	}
}
