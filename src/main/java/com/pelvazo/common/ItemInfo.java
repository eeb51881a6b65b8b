/*
 * Describes one item by two ints and an optional label. The public two-int constructor leaves the
 * label null. The Context constructor uses the string resource id as major and its resolved text
 * as label, and leaves minor at 0.
 */
package com.pelvazo.common;

import android.content.Context;

public final class ItemInfo {

	private int major;
	private int minor;
	private int extra;
	private String label;
	
	public ItemInfo(int major, int minor) {
		this.major = major;
		this.minor = minor;
		this.label = null;
		this.extra = 0;
	}

	public ItemInfo(Context context, int stringId) {
		this(stringId, context.getString(stringId));
	}

	private ItemInfo(int major, String label) {
		this.major  = major;
		this.label = label;
	}

	public final int getMajor() {
		return major;
	}
	
	public final String getLabel() {
		return label;
	}

	public final int getMinor() {
		return minor;
	}

}
