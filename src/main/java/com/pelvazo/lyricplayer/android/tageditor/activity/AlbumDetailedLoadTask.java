/*
 * Runs a background load and, once it finishes, shows the joined result strings as the genre. Any
 * genre task the activity tracks is cancelled before the text is displayed.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.Context;

import com.pelvazo.lyricplayer.android.tageditor.common.TrackPathLoader;

import java.util.ArrayList;

/**
 * Asynchronously loads the genres and shows them once done
 */
final class AlbumDetailedLoadTask extends TrackPathLoader {

	final AlbumDetailedActivity activity;

	AlbumDetailedLoadTask(AlbumDetailedActivity activity, Context context) {
		super(context, 0);
		this.activity = activity;
	}

	@Override
	protected final void onPostExecute(ArrayList<String> result) {
		// get the list of strings
		@SuppressWarnings("unchecked")
		ArrayList<String> results = result;
		String genresStr = TrackPathLoader.joinNames(results);

		// Cancelling first clears the activity's pending genre task before the loaded text
		// replaces the shown genre.
		activity.cancelGenreTask();
		AlbumDetailedActivity.showGenre(activity, genresStr);
	}
};
