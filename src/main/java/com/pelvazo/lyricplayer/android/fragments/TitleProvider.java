/*
 * Supplies a title string, in short or full form depending on the flag.
 */
package com.pelvazo.lyricplayer.android.fragments;

public interface TitleProvider {
	String getTitle(boolean shortForm);
}
