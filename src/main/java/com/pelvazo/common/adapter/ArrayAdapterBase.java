package com.pelvazo.common.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

/**
 * Array adapter over a fixed array whose subclasses build the rows with getInflater.
 */
public abstract class ArrayAdapterBase<T> extends ArrayAdapter<T> {

	private final LayoutInflater inflater;

	public ArrayAdapterBase(Context context, T[] items) {
		super(context, 0, items);
		inflater = LayoutInflater.from(context);
	}

	protected final LayoutInflater getInflater() {
		return inflater;
	}
}
