package com.pelvazo.common.adapter;

import android.content.Context;
import android.database.Cursor;
import android.support.v4.widget.CursorAdapter;

import com.pelvazo.common.view.CharSource;

/**
 * Cursor adapter indexed by one text column: each row's fast-scroll letter is that column's first
 * letter once a leading stop prefix is dropped.
 */
public abstract class AbsCursorAdapter extends CursorAdapter implements CharSource {

	private final String indexColumn;

	public AbsCursorAdapter(Context context, Cursor cursor, String indexColumn) {
		super(context, cursor, 0);
		this.indexColumn = indexColumn;
	}

	public final Context getContext() {
		return mContext;
	}

	/**
	 * The stop prefixes, separated by ';'.
	 */
	protected abstract String getStopPrefixes();

	@Override
	public final char charAt(int position) {
		Cursor cursor = getCursor();
		if (cursor == null || !cursor.moveToPosition(position)) {
			return 0;
		}
		int column = cursor.getColumnIndex(indexColumn);
		return column < 0 ? 0 : FastScrollAdapter.getLabel(cursor.getString(column), getStopPrefixes());
	}

	@Override
	public boolean hasMore() {
		return getCount() >= 25;
	}
}
