package com.pelvazo.common.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.pelvazo.common.adapter.FastScrollAdapter;
import com.pelvazo.common.view.CharSource;

import java.util.List;

/**
 * Array adapter whose items give FastScrollView the first letter of their text once a leading stop
 * prefix is dropped.
 */
public abstract class FastScrollArrayAdapter<T> extends ArrayAdapter<T> implements CharSource {

	public FastScrollArrayAdapter(Context context, int resource, int textViewResourceId, List<T> objects) {
		super(context, resource, textViewResourceId, objects);
	}

	/**
	 * The stop prefixes, separated by ';'.
	 */
	protected abstract String getFastScrollStopPrefixes();

	@Override
	public final char charAt(int position) {
		T item = getItem(position);
		return item != null ? FastScrollAdapter.getLabel(item.toString(), getFastScrollStopPrefixes()) : 0;
	}

	@Override
	public boolean hasMore() {
		return getCount() >= 25;
	}
}
