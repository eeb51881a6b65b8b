package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.Context;

import com.pelvazo.lyricplayer.android.tageditor.common.TrackPathLoader;

import java.util.ArrayList;

/**
 * Loader built with 1 as its second argument. When it finishes it calls cancelGenreScan and then hands
 * the joined names to showGenreText.
 */
final class ArtistBasicLoadTask extends TrackPathLoader {
	final ArtistBasicActivity activity;
	ArtistBasicLoadTask(ArtistBasicActivity activity, Context c) {
		super(c, 1);
		this.activity = activity;
	}

	@Override
	protected final void onPostExecute(ArrayList<String> result) {
		// The result must be an ArrayList. Any other type throws ClassCastException here.
		String str_result = TrackPathLoader.joinNames((ArrayList)result);
		activity.cancelGenreScan();
		activity.showGenreText(str_result);
	}
}
