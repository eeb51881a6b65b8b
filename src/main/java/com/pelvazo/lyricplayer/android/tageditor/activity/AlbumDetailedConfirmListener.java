/*
 * Handles the positive button of the song type dialog. It either applies the checked types and
 * closes the dialog, or hands the open dialog to a confirmation alert first.
 */
package com.pelvazo.lyricplayer.android.tageditor.activity;

import android.content.DialogInterface;

/**
 * Applies the chosen song types, asking for confirmation first where needed
 */
final class AlbumDetailedConfirmListener implements
		DialogInterface.OnClickListener {

	final AlbumDetailedActivity activity;

	final boolean[] checkedItems;

	final boolean showConfirm;

	AlbumDetailedConfirmListener(AlbumDetailedActivity activity,
			boolean[] checkedItems, boolean showConfirm) {
		this.activity = activity;
		this.checkedItems = checkedItems;
		this.showConfirm = showConfirm;
	}

	@Override
	public final void onClick(DialogInterface dialog,
			int which) {
		// With showConfirm true, {true, false} opens the alert and leaves this dialog open for it
		// to dismiss; {false, true} is applied and dismissed at once.
		if (!checkedItems[1] && showConfirm) {
			AlbumDetailedActivity.showMusicTypeAlert(activity, dialog, checkedItems);
		} else {
			AlbumDetailedActivity.applySongTypes(activity, checkedItems);
			dialog.dismiss();
		}
	}
};
