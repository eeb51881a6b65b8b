package com.pelvazo.common.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import com.pelvazo.common.view.CharSource;

import java.util.Locale;

/**
 * Base adapter whose items give FastScrollView a letter: the first letter of the item's text once
 * a leading stop prefix (such as an article) is dropped. Fast scrolling is on from 25 items.
 */
public abstract class FastScrollAdapter extends BaseAdapter implements CharSource {

	private final Context context;

	public FastScrollAdapter(Context context) {
		this.context = context;
	}

	public final Context getContext() {
		return context;
	}

	/**
	 * The stop prefixes, separated by ';'.
	 */
	protected abstract String getFastScrollStopPrefixes();

	public char getFastScrollLabel(int position) {
		Object item = getItem(position);
		return item != null ? getLabel(item.toString(), getFastScrollStopPrefixes()) : 0;
	}

	@Override
	public final char charAt(int position) {
		return getFastScrollLabel(position);
	}

	@Override
	public boolean hasMore() {
		return getCount() >= 25;
	}

	/**
	 * The upper-case first character of text after a leading stop prefix followed by a space, or
	 * 0 for no text. For "The Who" and prefixes "The;A" this is 'W'.
	 */
	public static char getLabel(String text, String stopPrefixes) {
		if (text == null) {
			return 0;
		}
		text = text.trim();
		if (stopPrefixes != null) {
			String lower = text.toLowerCase(Locale.getDefault());
			for (String prefix : stopPrefixes.split(";")) {
				prefix = prefix.trim().toLowerCase(Locale.getDefault());
				if (prefix.length() > 0 && lower.startsWith(prefix + " ")) {
					text = text.substring(prefix.length()).trim();
					break;
				}
			}
		}
		return text.length() > 0 ? Character.toUpperCase(text.charAt(0)) : 0;
	}
}
