/*
 * Backs a multi-choice alert dialog with a cursor. newView inflates the fragment's multi-choice
 * layout, and bindView fills its text1 CheckedTextView from one column and sets the list row's
 * check state from another. Both column positions are resolved once, when the adapter is built.
 */
package com.pelvazo.lyricplayer.android.common.activity;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;

final class CheckableCursorAdapter extends CursorAdapter {
	
	
	final AlertDialogForFragment fragment;
	private final int checkedColumn;
	private final int textColumn;
	final AlertDialogForFragment.RecycleListView listView;


	CheckableCursorAdapter(AlertDialogForFragment fragment, Context context,
			Cursor cursor, AlertDialogForFragment.RecycleListView listView) {
		// The false flag turns off automatic requery, so the cursor is refreshed only by whoever
		// owns it.
		super(context, cursor, false);
		this.fragment = fragment;
		this.listView = listView;
		
		Cursor cur = getCursor();
		
		// getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so both
		// names must exist in the cursor.
		textColumn = cur.getColumnIndexOrThrow(fragment.cursorLabelColumn);
		checkedColumn = cur.getColumnIndexOrThrow(fragment.displayLabel);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {		
		CheckedTextView textView = (CheckedTextView) view.findViewById(android.R.id.text1);
		textView.setText(cursor.getString(textColumn));		
		// Only a stored 1 ticks the row; 0, 2 or any other number leaves it unticked.
		listView.setItemChecked(cursor.getPosition(), cursor.getInt(checkedColumn) == 1);		
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		final LayoutInflater inflater = fragment.inflater;
		final View view = inflater.inflate(fragment.multiChoiceLayoutId, parent, false);
		return view;
	}

}
