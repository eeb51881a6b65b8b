/*
 * Lists each image filter the factory can build, and each constant carries two flags fixed at
 * construction. A constant crosses Parcel boundaries as its ordinal alone, which FilterTypeCreator
 * maps back through values().
 */
package com.pelvazo.lyricplayer.android.lyricart.filters;

import android.os.Parcel;
import android.os.Parcelable;

public enum FilterType implements Parcelable {

	// Built-in filters
	ASIS(true),					// No filter
	GRAYSCALE(true,true),		// Grayscale
	DUMMY1(false, true),		// Vignette
	SEPIA(true),				// Sepia

	// JHLabs
	JHLABS_GRAY(true),
	JHLABS_GRAYSCALE(true),
	JHLABS_INVERT(true),
	JHLABS_SOLARIZE(true),
	JHLABS_GLOW(true),
	JHLABS_WATER(false,true),
	JHLABS_PINCH(false,true),
	JHLABS_BOX_BLUR(true),
	JHLABS_POSTERIZE(true),
	JHLABS_SPHERE(false, true),
	JHLABS_BLACK_WHITE(true, true),
	JHLABS_BLACK_WHITE_BLUR(true, true),
	JHLABS_NOISE(true),
	JHLABS_SEPIA_NOISE(true),
	JHLABS_POLARIZE(false),
	;
	
	FilterType(final boolean inPlace, final boolean fullSize) {
		this.fullSize = fullSize;
		this.inPlace = inPlace;
		this.reserved = false;
	}

	/**
	 * The single-argument form leaves fullSize false, so SEPIA(true) has inPlace true and fullSize
	 * false.
	 */
	FilterType(final boolean inPlace) {
		this(inPlace, false);
	}
	
	public final boolean fullSize;
	public final boolean inPlace;
	public final boolean reserved;

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(final Parcel dest, final int flags) {
		// Only the ordinal is written, so the writing and reading sides must share the same
		// constant order.
		dest.writeInt(this.ordinal());
	}

	public static final Parcelable.Creator<FilterType> CREATOR = new FilterTypeCreator();
}
