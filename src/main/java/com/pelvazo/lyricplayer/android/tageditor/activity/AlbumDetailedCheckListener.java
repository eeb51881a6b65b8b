package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

/**
 * Listens for changes to the checked status of the song type list dialog
 */
final class AlbumDetailedCheckListener implements
		DialogInterface.OnMultiChoiceClickListener {

	/**
	 * Mirrors each check change into checkedItems. That array must be at least as long as the
	 * list.
	 */
	final AlbumDetailedActivity activity;

	final boolean[] checkedItems;

	AlbumDetailedCheckListener(AlbumDetailedActivity activity,
			boolean[] checkedItems) {
		this.activity = activity;
		this.checkedItems = checkedItems;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// update the checked items
		checkedItems[which] = isChecked;
	}
};
