package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

/**
 * Checks the second song type and applies the selection
 */
final class AlbumDetailedSelectAllListener implements
		DialogInterface.OnClickListener {

	/**
	 * Forces item 1 on before applying the selection.
	 */
	final AlbumDetailedActivity activity;

	final boolean[] checkedItems;

	AlbumDetailedSelectAllListener(AlbumDetailedActivity activity,
			boolean[] checkedItems) {
		this.activity = activity;
		this.checkedItems = checkedItems;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// check the second item
		checkedItems[1] = true;
		// Checking item 1 first also means the confirm step in the confirm listener would not be
		// asked for.
		AlbumDetailedActivity.applySongTypes(activity, checkedItems);
		// close the dialog
		dialog.dismiss();
	}
};
