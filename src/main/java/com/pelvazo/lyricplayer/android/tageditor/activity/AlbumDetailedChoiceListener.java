package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

/**
 * Listens for the user to select a genre while the dialog is still popped up
 */
final class AlbumDetailedChoiceListener implements
		DialogInterface.OnClickListener {

	final AlbumDetailedActivity activity;

	/**
	 * Choices are indexed by the dialog's item position, so this must list the items in display
	 * order.
	 */
	final String[] choices;

	AlbumDetailedChoiceListener(AlbumDetailedActivity activity,
			String[] choices) {
		this.activity = activity;
		this.choices = choices;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// if a list option has been selected, set the genre to the chosen name
		if (which >= 0) {
			// cancel genre input task
			activity.cancelGenreTask();

			// set the genre
			String newGenreStr = choices[which];
			// The load task also writes the genre text, so it is cancelled before the chosen value
			// is shown.
			activity.getAlbumInfo().setGenre(newGenreStr);
			AlbumDetailedActivity.showGenre(activity, newGenreStr);
		}
	}
};
