package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

/**
 * Listens for the user to dismiss the confirm dialog
 */
final class AlbumDetailedDismissListener implements
		DialogInterface.OnClickListener {

	final AlbumDetailedActivity activity;

	final boolean[] checkedItems;

	/**
	 * The song type dialog, kept here so it can be closed together with the confirm dialog.
	 */
	final DialogInterface dialog;

	AlbumDetailedDismissListener(AlbumDetailedActivity activity,
			boolean[] checkedItems, DialogInterface dialog) {
		this.activity = activity;
		this.checkedItems = checkedItems;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(DialogInterface subDialog,
			int which) {
		// update the song types text
		AlbumDetailedActivity.applySongTypes(activity, checkedItems);

		// dismiss this and previous dialog
		subDialog.dismiss();
		// Both dialogs are closed: the confirm dialog first, then the list dialog beneath it.
		dialog.dismiss();
	}
};
