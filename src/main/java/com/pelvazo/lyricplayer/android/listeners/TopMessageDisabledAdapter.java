/*
 * Backs a string list whose rows can never be selected or clicked, because isEnabled returns false
 * for every position.
 */
package com.pelvazo.lyricplayer.android.listeners;

import android.content.Context;
import android.widget.ArrayAdapter;

final class TopMessageDisabledAdapter
		extends ArrayAdapter<String> {
	final TopMessageListActivityAbs activity;

	TopMessageDisabledAdapter(final TopMessageListActivityAbs parent, Context context, int zero, int textViewResourceId) {
		super(context, zero, textViewResourceId);
		activity = parent;
	}

	@Override
	public final boolean isEnabled(final int pos) {
		return false;
	}
}
