/*
 * Group whose row uses the category layout. The adapter disables this row and lists the category's
 * children directly beneath it.
 */
package com.pelvazo.lyricplayer.android.preferences.v11compat;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;

import com.pelvazo.lyricplayer.resources.Layouts;

public class TWPreferenceCategory extends TWPreferenceGroup {
	public TWPreferenceCategory (Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Restoring goes through the group constructor, so the children are read after the base
	 * fields.
	 */
	protected TWPreferenceCategory(Parcel source) {
		super(source);
	}
	
	@Override
	public final int getLayoutResource() {
		return Layouts.pref_category_layout;
	}
	
	public static final Parcelable.Creator<TWPreferenceCategory> CREATOR =
			new CategoryCreator();
}
