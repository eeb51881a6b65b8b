package com.pelvazo.common;

import android.content.Context;

/**
 * An entry of an options list; the id is the string resource of its label.
 */
public final class ListOption {

	private final int id;
	private final String label;

	public ListOption(Context context, int stringId) {
		this.id = stringId;
		this.label = context.getString(stringId);
	}

	public final int getId() {
		return id;
	}

	@Override
	public String toString() {
		return label;
	}
}
